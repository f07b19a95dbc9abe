/*
 * Stand-in for the Google Maps SDK's UiSettings (play-services-maps is not served at a version
 * that joins the support FragmentManager, and the map renderer can't run here). Only the members
 * the app calls, with their getters.
 */
package com.google.android.gms.maps;

/** The map's built-in controls; the stand-in only keeps the switches. */
public final class UiSettings {
    private boolean zoomControlsEnabled;
    private boolean myLocationButtonEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    /**
     * The switches are only stored; nothing is shown or hidden, unlike the SDK, which changes the
     * map's on-screen controls.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
