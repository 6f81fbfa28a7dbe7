/*
 * Creates two static objects when the class loads: a schema built reflectively, left null if
 * construction or the cast fails, and a directly constructed factory.
 */
package com.talnelin.boost;

public final class ProtobufHelper {

    public static final ProtoSchema protoHelper;

    public static final com.google.protobuf.c1 protoFactory;

    static {
        ProtoSchema tmp = null;
        try {
            tmp = (ProtoSchema) com.google.protobuf.b1.class.getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
        }
        protoHelper = tmp;
        protoFactory = new com.google.protobuf.c1();
    }

}
