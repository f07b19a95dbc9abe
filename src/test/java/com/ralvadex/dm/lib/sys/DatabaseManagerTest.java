/*
 * Exercises DatabaseManager's cache rows on the Robolectric application's SQLite database; each
 * row is keyed by request path and holds a time and a body. Also checks that a schema upgrade in
 * DatabaseHelper empties them.
 */
package com.ralvadex.dm.lib.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTP response cache table in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private static DatabaseManager.CacheItem item(String id, long time, String body) {
        DatabaseManager.CacheItem item = new DatabaseManager.CacheItem(id);
        item.time = time;
        item.body = body;
        return item;
    }

    @Test
    public void insertKeepsFirstRowReplaceOverwritesDeleteRemoves() {
        DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication());
        manager.insertResponseItem(item("/dealer/list/", 1, "first"));
        // A second insert for an id already stored returns -1 and leaves the first row; only
        // replace overwrites it, time included.
        assertEquals(-1, manager.insertResponseItem(item("/dealer/list/", 2, "second")));
        assertEquals("first", manager.getResponseItem("/dealer/list/").body);

        manager.replaceResponseItem(item("/dealer/list/", 3, "third"));
        DatabaseManager.CacheItem read = manager.getResponseItem("/dealer/list/");
        assertEquals("third", read.body);
        assertEquals(3, read.time);

        // Delete reports one row removed, and a read of the same id then gives null.
        assertEquals(1, manager.deleteResponseItem(read));
        assertNull(manager.getResponseItem("/dealer/list/"));
    }

    @Test
    public void upgradeWipesTheCache() {
        DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication());
        manager.insertResponseItem(item("k", 1, "body"));
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // onUpgrade is called directly, from version 2 to 3. The manager then finds the row gone,
        // so both objects work on the same database.
        helper.onUpgrade(db, 2, 3);
        assertNull(manager.getResponseItem("k"));
    }
}
