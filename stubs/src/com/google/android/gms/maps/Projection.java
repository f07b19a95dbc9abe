/*
 * Stand-in for the Google Maps SDK's Projection (play-services-maps is not served at a version
 * that joins the support FragmentManager, and the map renderer can't run here). Only the members
 * the app and android-maps-utils call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

/** The map's screen-to-world mapping at one moment; gives the area the camera shows. */
public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
