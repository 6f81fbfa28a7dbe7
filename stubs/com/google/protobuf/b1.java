// Stand-in for an obfuscated protobuf-lite internal that the app's ProtobufHelper loads by reflection
// (a schema class; protobuf-javalite has no class of this name). Only its no-arg constructor is used.
package com.google.protobuf;

public final class b1 implements com.talnelin.boost.ProtoSchema {
    public b1() {
    }
}
