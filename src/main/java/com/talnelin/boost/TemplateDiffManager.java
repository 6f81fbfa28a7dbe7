/*
 * Stores template records in the "template_diff_new" table, mirrored in an LRU cache of up to 2000
 * entries and a synchronized set of known ids, behind a lazily created singleton. saveTemplate
 * writes the row and then updates the cache and the id set. deleteTemplates removes each id from
 * the cache, the table and the set. Both methods return without doing anything when the database
 * is unavailable, and cache changes are made while holding lock.
 */
package com.talnelin.boost;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class TemplateDiffManager {
    public static volatile TemplateDiffManager instance;

    public Object lock = new Object();

    public TemplateLruCache cache;

    public Set<String> templateIds;

    /**
     * Double-checked locking: the volatile field makes the constructed instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static TemplateDiffManager getInstance() {

        if (instance == null) {

            synchronized (TemplateDiffManager.class) {

                if (instance == null) {
                    instance = new TemplateDiffManager();
                }
            }
        }

        return instance;
    }

    public TemplateDiffManager() {
        cache = new TemplateLruCache();
        templateIds = Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * Returns silently for null data, an unavailable database or an empty id.
     */
    public final void saveTemplate(TemplateItem data) {

        if (data == null || DbManager.getInstance().database == null) {
            return;
        }

        if (TextUtils.isEmpty(data.id)) {
            return;
        }

        Cursor cursor = DbManager.getInstance().database.query("template_diff_new", null, "id=?", new String[]{data.id}, null, null, null);

        boolean exists = false;
        // A null cursor counts as not found, so the row gets inserted. The cursor is closed before
        // writing, and close failures are ignored.
        if (cursor == null) {

            exists = false;
        } else if (cursor.getCount() > 0) {

            exists = true;
        }

        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable t) {
            }

        }

        ContentValues values = new ContentValues();
        values.put("rit", data.rit);
        values.put("id", data.id);
        values.put("md5", data.md5);
        values.put("url", data.url);
        values.put("data", data.data);
        values.put("version", data.version);
        values.put("update_time", data.updateTime);

        // An existing row with the same id is overwritten in place, otherwise a new row is added.
        if (exists) {

            DbManager.getInstance().database.update("template_diff_new", values, "id=?", new String[]{data.id});
        } else {
            DbManager.getInstance().database.insert("template_diff_new", values);
        }

        // The put happens under lock, and LruCache evicts the least recently used entry once the
        // count passes 2000.
        synchronized (lock) {
            cache.put(data.id, data);
        }

        templateIds.add(data.id);
    }

    /**
     * An empty id set or a missing database makes this a no-op.
     */
    public final void deleteTemplates(HashSet<String> ids) {

        if (ids.isEmpty() || DbManager.getInstance().database == null) {

            return;
        }

        String[] idsArray = new String[ids.size()];

        ids.toArray(idsArray);

        if (idsArray.length > 0) {

            for (int i = 0; i < idsArray.length; i++) {

                String templateId = idsArray[i];

                // The cache is touched only for non-empty ids while it holds entries. The row
                // delete and the set removal still run for every id.
                if (!TextUtils.isEmpty(templateId) && cache != null && cache.size() > 0) {

                    synchronized (lock) {
                        cache.remove(templateId);
                    }
                }

                DbManager.getInstance().database.delete("template_diff_new", "id=?", new String[]{idsArray[i]});
                templateIds.remove(templateId);
            }
        }
    }

    public static final class TemplateLruCache extends LruCache<String, TemplateItem> {

        public TemplateLruCache() {
            super(2000);
        }

        // Every entry counts as one unit, so the cache holds up to 2000 templates.
        @Override
        public final int sizeOf(String key, TemplateItem data) {
            return 1;
        }
    }
}
