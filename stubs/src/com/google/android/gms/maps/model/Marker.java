/*
 * Stand-in for the Google Maps SDK's Marker (play-services-maps is not served at a version that
 * joins the support FragmentManager, and the map renderer can't run here). Only the members the
 * app and android-maps-utils call, with the getters the SDK has.
 */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/** A marker on a GoogleMap; it keeps its values and leaves the map when removed. */
public final class Marker {
    private final Consumer<Marker> onRemove;
    private LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;

    /** Made by the stand-in GoogleMap.addMarker; onRemove takes the marker off that map. */
    public Marker(MarkerOptions options, Consumer<Marker> onRemove) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.onRemove = onRemove;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public void remove() {
        onRemove.accept(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Where the image is attached to the position, as fractions of its width and height. */
    public void setAnchor(float anchorU, float anchorV) {
        // Only stored, with nothing to draw; the SDK moves the drawn image so that this point of
        // it sits on the position.
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }
}
