/*
 * Base for multimaps backed by a map from each key to its value collection; subclasses supply
 * asMap, and both equality and hashing go through it, so the two stay consistent.
 */
package com.talnelin.boost;

import java.util.Collection;
import java.util.Map;

/** A multimap kept as a map from each key to the collection of its values. */
public abstract class BaseMultimap<K, V> {
    protected final Map<K, Collection<V>> map;
    protected Map<K, Collection<V>> asMapView;

    protected BaseMultimap(Map<K, Collection<V>> map) {
        this.map = map;
    }

    public abstract Map<K, Collection<V>> asMap();

    /** The map view asMap returns: the backing map itself. */
    protected Map<K, Collection<V>> createAsMap() {
        return map;
    }

    /** Equal to another multimap with the same keys and values. */
    @Override
    public boolean equals(Object obj) {
        // A key mapped to an empty collection counts as a difference from a multimap that lacks
        // that key.
        return obj == this || obj instanceof BaseMultimap && asMap().equals(((BaseMultimap<?, ?>) obj).asMap());
    }

    @Override
    public int hashCode() {
        return asMap().hashCode();
    }
}
