/*
 * Namespace for ByteSource, an indexed view of bytes bounded by its size.
 */
package com.talnelin.boost;

public final class ByteSequences {
    /** A read-only sequence of bytes. */
    public interface ByteSource {
        byte byteAt(int index);

        int size();
    }
}
