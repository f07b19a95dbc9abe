/*
 * Stand-in for the Google Maps SDK's OnMapReadyCallback (play-services-maps is not served at a
 * version that joins the support FragmentManager, and the map renderer can't run here).
 */
package com.google.android.gms.maps;

/** Receives the map once SupportMapFragment.getMapAsync has it ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
