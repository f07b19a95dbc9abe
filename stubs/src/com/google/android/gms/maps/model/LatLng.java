/*
 * Stand-in for the Google Maps SDK's LatLng (play-services-maps is not served at a version that
 * joins the support FragmentManager, and the map renderer can't run here). Only the members the
 * app calls.
 */
package com.google.android.gms.maps.model;

/** A latitude and longitude pair in degrees. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stores both as given, unlike the SDK, which clamps latitude to -90..90 and wraps longitude
     * into -180..180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
