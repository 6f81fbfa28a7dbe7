/*
 * A lazily built singleton that owns one SQLiteOpenHelper for the template_diff_new table.
 * getInstance rebuilds the singleton while its database is null, so calls made before the app
 * context is set get an instance without a database, and the first call after that gets a working
 * one. Database opens the file the first time an operation needs it.
 */
package com.talnelin.boost;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The templates database, "template_diff.db"; database is null until the app context is set. */
public final class DbManager {
    /**
     * volatile, so the unlocked first check sees a fully built instance.
     */
    private static volatile DbManager instance;

    public final Database database;

    private DbManager(Database database) {
        this.database = database;
    }

    public static DbManager getInstance() {
        if (instance == null || instance.database == null) {
            synchronized (DbManager.class) {
                if (instance == null || instance.database == null) {
                    // isReady is checked first because AppContext.getContext throws until a
                    // context exists.
                    instance = new DbManager(AppContext.isReady() ? new Database(AppContext.getContext()) : null);
                }
            }
        }
        return instance;
    }

    public static final class Database extends SQLiteOpenHelper {
        public Database(Context context) {
            super(context, "template_diff.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the file does not exist yet; id is the primary key, so inserting an
            // existing id fails and insert returns -1.
            db.execSQL("CREATE TABLE template_diff_new (id TEXT PRIMARY KEY, rit TEXT, md5 TEXT, url TEXT,"
                    + " data TEXT, version TEXT, update_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                String groupBy, String having, String orderBy) {
            return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }

        public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            return getWritableDatabase().update(table, values, whereClause, whereArgs);
        }

        public long insert(String table, ContentValues values) {
            return getWritableDatabase().insert(table, null, values);
        }

        public int delete(String table, String whereClause, String[] whereArgs) {
            // A null whereClause deletes every row; the return value is the number of rows
            // removed.
            return getWritableDatabase().delete(table, whereClause, whereArgs);
        }
    }
}
