/*
 * Stand-in for the Google Maps SDK's CameraUpdate (play-services-maps is not served at a version
 * that joins the support FragmentManager, and the map renderer can't run here).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move made by CameraUpdateFactory; GoogleMap applies it to its current camera. */
public final class CameraUpdate {

    /** Works out the new camera from the current one and the map size in pixels. */
    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        return move.apply(current, width, height);
    }
}
