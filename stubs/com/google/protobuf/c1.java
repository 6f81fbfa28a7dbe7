// Stand-in for an obfuscated protobuf-lite internal that the app's ProtobufHelper creates (a schema
// factory; protobuf-javalite has no class of this name). Only its no-arg constructor is used.
package com.google.protobuf;

public final class c1 {
    public c1() {
    }
}
