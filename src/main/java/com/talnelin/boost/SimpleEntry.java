/*
 * Supplies equals, hashCode and toString for Map.Entry subclasses from their getKey and getValue,
 * so subclasses only provide the two getters.
 */
package com.talnelin.boost;

import java.util.Map;
import java.util.Objects;

public abstract class SimpleEntry<K, V> implements Map.Entry<K, V> {
    @Override
    public abstract K getKey();

    @Override
    public abstract V getValue();

    /**
     * Equal to any Map.Entry whose key and value match, compared through Objects.equals.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) o;
        return Objects.equals(getKey(), entry.getKey()) && Objects.equals(getValue(), entry.getValue());
    }

    @Override
    public final int hashCode() {
        K key = getKey();
        V value = getValue();
        // A null key or value counts as 0 and the two hashes are XORed, as the Map.Entry contract
        // requires.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public final String toString() {
        String keyText = String.valueOf(getKey());
        String valueText = String.valueOf(getValue());
        // Gives "key=value", e.g. a null key with value 5 gives "null=5".
        return new StringBuilder(keyText.length() + 1 + valueText.length()).append(keyText).append("=").append(valueText).toString();
    }
}
