package com.talnelin.boost;

import java.io.Serializable;
import java.util.List;

/**
 * Key and value are fixed at construction, and setValue always throws.
 */
public final class ImmutableMapEntry<K, V> extends SimpleEntry<K, V> implements Serializable {
    public final K key;
    public final V value;

    public ImmutableMapEntry(Object obj, List list) {
        this.key = (K) obj;
        // The value is cast unchecked, so V must be a List type.
        this.value = (V) list;
    }

    @Override
    public final K getKey() {
        K k;
        k = this.key;
        return k;
    }

    @Override
    public final V getValue() {
        V v;
        v = this.value;
        return v;
    }

    @Override
    public final V setValue(V v) {
        throw new UnsupportedOperationException();
    }
}
