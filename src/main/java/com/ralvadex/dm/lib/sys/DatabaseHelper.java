/*
 * Opens the app's SQLite database, named after AppConfig.packageName, and creates two tables:
 * dm_cache and the dm_response_cache that DatabaseManager uses.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public final static String DATABASE_NAME = AppConfig.packageName + "-db";

    public DatabaseHelper(Context context) {
        // Version 2; raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("codand", "database onUpgrade from " + oldVersion + " to " + newVersion);
        // Any version change drops both tables and recreates them empty, so cached rows are lost
        // rather than migrated.
        dropTables(db);
        createTables(db);
    }

    public void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS dm_cache (id TEXT PRIMARY KEY, providerId TEXT, type INT, body TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS dm_response_cache (id TEXT PRIMARY KEY, time INT, body TEXT );");
    }

    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS dm_cache");
        db.execSQL("DROP TABLE IF EXISTS dm_response_cache");
    }
}
