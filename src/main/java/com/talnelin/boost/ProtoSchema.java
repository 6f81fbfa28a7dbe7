package com.talnelin.boost;

/** The schema type ProtobufHelper loads by reflection (protobuf's own schema types are package-private). */
public interface ProtoSchema {
}
