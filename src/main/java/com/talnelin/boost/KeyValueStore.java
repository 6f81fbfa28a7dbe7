/*
 * Gives out one KeyValueStore per name from a synchronized process-wide registry and backs each
 * store with the platform SharedPreferences of that name. Reads fall back to the caller's default,
 * or "" for strings, whenever AppContext is not ready. All typed writes go through put, which
 * picks the editor method by runtime type, applies the change, and then notifies a content URI
 * built for the store name so observers can react.
 */
package com.talnelin.boost;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.oh.bb.mmkv.ValueNotifyProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * A named key-value store kept across restarts (the platform's SharedPreferences of the same
 * name). Each write notifies ValueNotifyProvider's URI for the name.
 */
public final class KeyValueStore {
    public final HashMap values = new HashMap();

    @Nullable
    public Map<String, String> overrides;

    /**
     * Entries are never removed, so a name maps to the same instance for the life of the process.
     */
    private static final HashMap<String, KeyValueStore> STORES = new HashMap<>();

    private final String name;

    private KeyValueStore(String name) {
        this.name = name;
    }

    /**
     * Synchronized so that two threads asking for a new name at once still share a single
     * instance.
     */
    public static synchronized KeyValueStore get(String name) {
        KeyValueStore store = STORES.get(name);
        if (store == null) {
            store = new KeyValueStore(name);
            STORES.put(name, store);
        }
        return store;
    }

    /**
     * Same as get.
     */
    public static KeyValueStore getInstance(String name) {
        return get(name);
    }

    /** The backing preferences; null while the app context is not set. */
    @Nullable
    public SharedPreferences getMmkv() {
        // Fetched on each call rather than cached, so a store obtained before the context is ready
        // starts working once AppContext reports ready.
        return AppContext.isReady() ? AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE) : null;
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = getMmkv();
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        // A missing key or missing context reads as 0.
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences prefs = getMmkv();
        return prefs == null ? defaultValue : prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = getMmkv();
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        SharedPreferences prefs = getMmkv();
        String value = prefs == null ? null : prefs.getString(key, null);
        return value == null ? "" : value;
    }

    public void putInt(String key, int value) {
        // Autoboxing gives an Integer, so put takes the putInt branch; putLong and putBoolean rely
        // on this in the same way.
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /** Writes a Boolean, Integer, Long or (any other value as) String; does nothing without a context. */
    public void put(String key, Object value) {
        SharedPreferences prefs = getMmkv();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything that is not a Boolean, Integer or Long, null included, is stored through
            // String.valueOf; null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // notification below can run before the file is written.
        editor.apply();
        Context context = AppContext.getContext();
        context.getContentResolver().notifyChange(ValueNotifyProvider.NotifyUri.buildUri(context, name), null);
    }
}
