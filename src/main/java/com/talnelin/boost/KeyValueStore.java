package com.talnelin.boost;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class KeyValueStore {
    public final HashMap values = new HashMap();

    /**
     * May be null, and nothing here sets it.
     */
    @Nullable
    public Map<String, String> overrides;
}
