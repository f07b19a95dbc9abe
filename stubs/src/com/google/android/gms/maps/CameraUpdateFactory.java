/*
 * Stand-in for the Google Maps SDK's CameraUpdateFactory (play-services-maps is not served at a
 * version that joins the support FragmentManager, and the map renderer can't run here). Only the
 * members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Builds camera moves: to a point, to a zoom, or to fit bounds (Web Mercator, 256 px tiles). */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(latLng, GoogleMap.clampZoom(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(current.target, GoogleMap.clampZoom(zoom), current.tilt, current.bearing));
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padded map. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // Before the map is laid out, the SDK throws IllegalStateException for this update,
        // whereas this stub gets GoogleMap's default 256 px size and still fits the bounds.
        return new CameraUpdate((current, width, height) -> {
            double x1 = GoogleMap.mercatorX(bounds.southwest.longitude);
            double x2 = GoogleMap.mercatorX(bounds.northeast.longitude);
            double spanX = x2 >= x1 ? x2 - x1 : x2 + 1 - x1;
            double spanY = Math.abs(GoogleMap.mercatorY(bounds.southwest.latitude)
                    - GoogleMap.mercatorY(bounds.northeast.latitude));
            double fitWidth = Math.max(1, width - 2 * padding);
            double fitHeight = Math.max(1, height - 2 * padding);
            double zoomX = spanX > 0 ? log2(fitWidth / (spanX * GoogleMap.TILE_SIZE)) : GoogleMap.MAX_ZOOM;
            double zoomY = spanY > 0 ? log2(fitHeight / (spanY * GoogleMap.TILE_SIZE)) : GoogleMap.MAX_ZOOM;
            float zoom = GoogleMap.clampZoom((float) Math.min(zoomX, zoomY));
            return new CameraPosition(bounds.getCenter(), zoom, 0, 0);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
