/*
 * A map entry whose key and value are fixed when it is built; setValue always throws
 * UnsupportedOperationException.
 */
package com.talnelin.boost;

import java.io.Serializable;
import java.util.List;

public final class ImmutableMapEntry<K, V> extends SimpleEntry<K, V> implements Serializable {
    public final K key;
    public final V value;

    /**
     * Takes any key and a List value and casts both unchecked to K and V, so a mismatched type
     * only fails where the entry is used.
     */
    public ImmutableMapEntry(Object key, List value) {
        this.key = (K) key;
        this.value = (V) value;
    }

    @Override
    public final K getKey() {
        return this.key;
    }

    @Override
    public final V getValue() {
        return this.value;
    }

    @Override
    public final V setValue(V v) {
        throw new UnsupportedOperationException();
    }
}
