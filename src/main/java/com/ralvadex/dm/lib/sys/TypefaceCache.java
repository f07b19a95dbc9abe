/*
 * Loads asset typefaces by path into a process-wide static map, so each path is read from assets
 * at most once after it loads successfully.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Caches typefaces loaded from assets by their path.
 */
public class TypefaceCache {

    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    public static Typeface loadTypeface(String path, Context context) {
        Typeface typeface = typefaceCache.get(path);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            } catch (Exception ignored) {
                // Nothing is cached on failure, so the next call for the same path tries again.
                return null;
            }

            typefaceCache.put(path, typeface);
        }

        return typeface;
    }

    public static Typeface loadHeaderTypeface(Context context) {
        return loadTypeface("gfc_header.ttf", context);
    }
}
