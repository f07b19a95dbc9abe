/*
 * Stand-in for the Google Maps SDK's GoogleMap (play-services-maps is not served at a version that
 * joins the support FragmentManager, and the map renderer can't run here). It draws nothing: it
 * keeps the markers, the camera and the switches in memory so the code's results can be read.
 * Only the members the app and android-maps-utils 0.4.4 call, plus getMarkers() for reading.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An in-memory map: markers, camera (Web Mercator, 256 px tiles) and listeners. */
public final class GoogleMap {

    static final int TILE_SIZE = 256;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /** Map size used while the map view has not been laid out yet. */
    private static final int DEFAULT_SIZE = 256;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    /** @deprecated as in the SDK; the app still listens for camera changes through it. */
    @Deprecated
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int width;
    private int height;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    GoogleMap(GoogleMapOptions options) {
        if (options != null) {
            uiSettings.setMapToolbarEnabled(options.mapToolbarEnabled);
        }
    }

    /** Called by SupportMapFragment when its view gets a size. */
    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * No method of this stub checks the thread, whereas the SDK's GoogleMap throws
     * IllegalStateException when called off the main thread.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition, mapWidth(), mapHeight());
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    /** Nothing is drawn, so the animation ends at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        LatLngBounds bounds = visibleBounds();
        return new Projection(new VisibleRegion(
                new LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                new LatLng(bounds.southwest.latitude, bounds.northeast.longitude),
                new LatLng(bounds.northeast.latitude, bounds.southwest.longitude),
                new LatLng(bounds.northeast.latitude, bounds.northeast.longitude),
                bounds));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers::remove);
        markers.add(marker);
        return marker;
    }

    /** Stand-in only (not in the SDK): the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Removes all markers. */
    public void clear() {
        markers.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No permission check here: the SDK throws SecurityException when the app holds no
        // location permission, while this stub only keeps the flag.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * The click, info-window and long-click listeners are only stored; no touch reaches this map,
     * so none is ever called, unlike the SDK, which calls them on taps.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    @Deprecated
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /** Nothing has to load, so the callback runs on the main looper right away. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            mainHandler.post(callback::onMapLoaded);
        }
    }

    /** Hands a blank bitmap of the map's size to the callback on the main looper. */
    public void snapshot(final SnapshotReadyCallback callback) {
        final Bitmap bitmap = Bitmap.createBitmap(mapWidth(), mapHeight(), Bitmap.Config.ARGB_8888);
        mainHandler.post(() -> callback.onSnapshotReady(bitmap));
    }

    private int mapWidth() {
        return width > 0 ? width : DEFAULT_SIZE;
    }

    private int mapHeight() {
        return height > 0 ? height : DEFAULT_SIZE;
    }

    /** The area the camera shows, from its target and zoom and the map size. */
    private LatLngBounds visibleBounds() {
        // Tilt and bearing are left out, so the region is always a north-up rectangle, whereas the
        // SDK's visible region turns with the bearing and widens at the far edge with tilt.
        double worldSize = TILE_SIZE * Math.pow(2, cameraPosition.zoom);
        double centerX = mercatorX(cameraPosition.target.longitude);
        double centerY = mercatorY(cameraPosition.target.latitude);
        double halfWidth = mapWidth() / 2.0 / worldSize;
        double halfHeight = mapHeight() / 2.0 / worldSize;
        double south = latitudeOf(Math.min(1, centerY + halfHeight));
        double north = latitudeOf(Math.max(0, centerY - halfHeight));
        double west;
        double east;
        if (halfWidth >= 0.5) {
            west = -180;
            east = 180;
        } else {
            west = longitudeOf(centerX - halfWidth);
            east = longitudeOf(centerX + halfWidth);
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Longitude to the world x in 0..1. */
    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to the world y in 0..1 (0 at the top). */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitudeOf(double x) {
        double longitude = x * 360 - 180;
        while (longitude < -180) {
            longitude += 360;
        }
        while (longitude >= 180) {
            longitude -= 360;
        }
        return longitude;
    }

    private static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
