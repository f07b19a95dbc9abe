/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor (play-services-maps is not served at a
 * version that joins the support FragmentManager, and the map renderer can't run here).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: either a bitmap or the default pin in a hue. Made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
