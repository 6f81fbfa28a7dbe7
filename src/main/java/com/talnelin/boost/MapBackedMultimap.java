/*
 * Base for multimaps stored in a TreeMap that is handed to BaseMultimap. asMap builds its map view
 * through createAsMap on the first call and caches it in asMapView.
 */
package com.talnelin.boost;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public abstract class MapBackedMultimap<K, V> extends BaseMultimap<K, V> {
    @Override
    public final Map<K, Collection<V>> asMap() {
        Map<K, Collection<V>> map = this.asMapView;
        if (map == null) {
            Map created = createAsMap();
            // Later calls return this cached view without calling createAsMap again.
            this.asMapView = created;
            return created;
        }
        return map;
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    public MapBackedMultimap(TreeMap treeMap) {
        super(treeMap);
    }
}
