/*
 * Stand-in for the Google Maps SDK's SupportMapFragment (play-services-maps is not served at a
 * version whose SupportMapFragment extends android.support.v4.app.Fragment, and the map renderer
 * can't run here). Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment that holds one in-memory GoogleMap. Its view is a frame with an empty surface, where
 * the SDK would render; the map learns its size from that view.
 */
public class SupportMapFragment extends Fragment {

    private static final String ARG_OPTIONS = "MapOptions";

    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_OPTIONS, options);
        fragment.setArguments(args);
        return fragment;
    }

    /** Hands the map to the callback on the main looper. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Any thread may call this here, unlike the SDK, which requires the main thread; the map
        // is made on first use, even before any view exists.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(getMap()));
    }

    private GoogleMap getMap() {
        if (map == null) {
            Bundle args = getArguments();
            map = new GoogleMap(args != null ? (GoogleMapOptions) args.getSerializable(ARG_OPTIONS) : null);
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // Only an empty surface; nothing is ever drawn on it, unlike the SDK's rendered map.
        frame.addView(new SurfaceView(inflater.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                getMap().setSize(right - left, bottom - top));
        return frame;
    }
}
