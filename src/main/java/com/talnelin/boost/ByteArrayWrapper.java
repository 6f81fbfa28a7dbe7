/*
 * Presents a byte array as a ByteSequences.ByteSource by indexing the stored array directly;
 * indices out of range throw.
 */
package com.talnelin.boost;

public final class ByteArrayWrapper implements ByteSequences.ByteSource {
    public final byte[] bytes;

    public ByteArrayWrapper(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public final int size() {
        return this.bytes.length;
    }
}
