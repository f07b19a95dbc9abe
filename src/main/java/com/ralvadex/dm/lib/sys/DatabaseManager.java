/*
 * Reads and writes CacheItem rows of the dm_response_cache table through a DatabaseHelper. Each
 * public method opens the database through the helper and converts between CacheItem and columns.
 * Database exceptions are caught and reported as null or -1 instead of being thrown. Insert keeps
 * an existing id while replace overwrites it, so callers either choose replace or delete first.
 */
package com.ralvadex.dm.lib.sys;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.util.Log;

public class DatabaseManager {

    /**
     * Mirrors one dm_response_cache row: id is the primary key, and time and body are stored as
     * given.
     */
    public static class CacheItem {
        public String id;
        public long time;
        public String body;

        public CacheItem(String id) {
            this.id = id;
        }
    }

    private Context context = null;
    private DatabaseHelper helper = null;

    public DatabaseManager(Context context) {
        this.context = context;
        this.helper = new DatabaseHelper(this.context);
    }

    /**
     * After close the helper is gone, so no other method of this manager may be called.
     */
    public void close() {
        helper.close();
        helper = null;
    }

    /**
     * Columns are looked up by name, so the cursor must come from a query that includes id, time
     * and body.
     */
    CacheItem readItem(Cursor cursor) {
        CacheItem item = new CacheItem(cursor.getString(cursor.getColumnIndex("id")));
        item.time = cursor.getLong(cursor.getColumnIndex("time"));
        item.body = cursor.getString(cursor.getColumnIndex("body"));
        return item;
    }

    ContentValues toContentValues(CacheItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.id);
        values.put("time", item.time);
        values.put("body", item.body);
        return values;
    }

    public CacheItem getResponseItem(String id) {
        CacheItem item = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Null columns return every column. Because id is the primary key, at most one row
            // matches and the loop keeps it. No match returns null, just like a read error.
            Cursor cursor = db.query("dm_response_cache", null, "id=?", new String[] { id },
                    null, null, null);
            try {
                while (cursor.moveToNext()) {
                    item = readItem(cursor);
                }
            } finally {
                cursor.close();
            }
        } catch (SQLiteException ex) {
            Log.e("codand", "SQLiteException in DatabaseManager.getResponseCacheItem", ex);
            return null;
        }
        return item;
    }

    public long insertResponseItem(CacheItem item) {
        // CONFLICT_IGNORE keeps any row that already has this id, which is why CacheHelper deletes
        // before inserting.
        return insertRow("dm_response_cache", toContentValues(item), false, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long replaceResponseItem(CacheItem item) {
        // replaceRow does not read the conflict argument; db.replace removes a row with the same
        // id and inserts the new one.
        return replaceRow("dm_response_cache", toContentValues(item), false, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long deleteResponseItem(CacheItem item) {
        return deleteRows("dm_response_cache", "id=?", new String[] { item.id });
    }

    /**
     * Drops every cached response, so the next reads go to the server.
     */
    public long clearResponseCache() {
        return deleteRows("dm_response_cache", null, null);
    }

    /**
     * A null whereClause deletes every row. The result is the number of rows removed, or -1 after
     * an SQLiteException.
     */
    protected long deleteRows(String tableName, String whereClause, String[] whereArgs) {
        long result = -1;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            result = db.delete(tableName, whereClause, whereArgs);
        } catch (SQLiteException ex) {
            Log.e("codand", "SQLiteException in DatabaseManager.delete", ex);
        }
        return result;
    }

    @SuppressLint("NewApi")
    protected long insertRow(final String tableName, ContentValues values, final boolean throwExceptions, final int conflictAlgorithm)
    {
        long result = -1;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // A conflict algorithm of -1 falls back to a plain insert, where throwExceptions picks
            // insertOrThrow. Any exception is still caught here, so a failure always ends as -1.
            if (conflictAlgorithm != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                result = db.insertWithOnConflict(tableName, null, values, conflictAlgorithm);
            else
                result = throwExceptions
                        ? db.insertOrThrow(tableName, null, values)
                        : db.insert(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected long replaceRow(final String tableName, ContentValues values, final boolean throwExceptions, final int conflictAlgorithm) {
        long result = -1;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            result = throwExceptions ? db.replaceOrThrow(tableName, null, values) : db.replace(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
