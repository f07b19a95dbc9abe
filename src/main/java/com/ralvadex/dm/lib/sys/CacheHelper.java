/*
 * Stores string sets and Gson-serialised lists as row bodies in the response cache, keyed by a
 * cache key. Both save methods delete the old row first, because the insert ignores a conflicting
 * id and would keep stale data. Loads return an empty collection when no row exists.
 */
package com.ralvadex.dm.lib.sys;

import com.ralvadex.dm.lib.DmApplication;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CacheHelper {

    /**
     * Both fields are read from the application when the class is first loaded, so DmApplication
     * must be initialised before any call.
     */
    private static DatabaseManager database = DmApplication.getInstance().getDatabaseManager();
    private static Gson gson = DmApplication.getInstance().getApiClient().getGson();

    public static void saveSet(String cacheKey, Set<String> values) {
        DatabaseManager.CacheItem item = new DatabaseManager.CacheItem(cacheKey);
        database.deleteResponseItem(item);
        item.body = DomainJsonMapper.joinStrings(values);
        database.insertResponseItem(item);
    }

    public static Set<String> loadSet(String cacheKey) {
        DatabaseManager.CacheItem item = database.getResponseItem(cacheKey);
        return (item != null) ? DomainJsonMapper.splitToSet(item.body) : new HashSet<String>();
    }

    public static <T extends Serializable> void saveList(List<T> items, String cacheKey) {
        DatabaseManager.CacheItem item = new DatabaseManager.CacheItem(cacheKey);
        database.deleteResponseItem(item);
        item.body = gson.toJson(items);
        database.insertResponseItem(item);
    }

    public static <T extends Serializable> List<T> loadList(String cacheKey, Type itemType) {
        DatabaseManager.CacheItem item = database.getResponseItem(cacheKey);
        // itemType must describe the whole list, not one element, because Gson's result is cast to
        // List.
        return (item != null) ? (List<T>) gson.fromJson(item.body, itemType) : new ArrayList<T>();
    }

}
