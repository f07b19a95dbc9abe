/*
 * Stand-in for the Google Maps SDK's GoogleMapOptions (play-services-maps is not served at a
 * version that joins the support FragmentManager, and the map renderer can't run here). Only the
 * members the app calls.
 */
package com.google.android.gms.maps;

import java.io.Serializable;

/** Options a SupportMapFragment creates its map with. */
public final class GoogleMapOptions implements Serializable {
    /**
     * Every switch starts true here, unlike the SDK, where an unset option is left unset and the
     * map uses its own default.
     */
    boolean compassEnabled = true;
    boolean rotateGesturesEnabled = true;
    boolean tiltGesturesEnabled = true;
    boolean zoomGesturesEnabled = true;
    boolean scrollGesturesEnabled = true;
    boolean mapToolbarEnabled = true;

    public GoogleMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions mapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
        return this;
    }
}
