/*
 * Turns a drawable resource into a mutable bitmap. A real bitmap is decoded directly, and any
 * other drawable is painted onto a fresh ARGB_8888 canvas.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Turns drawable resources into mutable bitmaps that can be scaled and drawn on.
 */
public class BitmapUtils {

    /**
     * Only static helpers live here, so no instance is ever created.
     */
    private BitmapUtils() {
    }

    /**
     * Decodes a bitmap resource as a mutable bitmap. Resources that are not bitmaps (shape or
     * vector XML) are drawn into a new bitmap of their intrinsic size, or 1x1 when they have none.
     */
    public static Bitmap loadResourceBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without inMutable the decoded bitmap would be immutable, and a Canvas could not be
        // created over it.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // decodeResource returns null for drawables that are not bitmaps, which sends XML
        // drawables to the drawing path below.
        if (bitmap != null) {
            return bitmap;
        }

        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Intrinsic sizes are -1 when the drawable has none, so the max with 1 keeps the bitmap at
        // least 1x1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable draws into an empty rectangle and the bitmap stays blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
