/*
 * Stand-in for the Google Maps SDK's BitmapDescriptorFactory (play-services-maps is not served at
 * a version that joins the support FragmentManager, and the map renderer can't run here). Only the
 * members the app and android-maps-utils call.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Makes marker images. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** The default pin in the given hue (0..360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        // Works at any time here, unlike the SDK, which throws before the maps library is
        // initialised.
        return new BitmapDescriptor(null, hue);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }
}
