/*
 * A map fragment that adjusts the map's drawing surface once its view is built. It finds the first
 * SurfaceView or TextureView inside the map's view tree. Before Android N it makes the map view
 * and that surface transparent, and for a SurfaceView it sets a pixel format that is worked out
 * once and cached. It then attaches a touch listener so parent views do not take over gestures
 * while a finger is on the map.
 */
package com.ralvadex.dm.lib.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class SurfaceMapFragment extends com.google.android.gms.maps.SupportMapFragment {

    private static final boolean textureViewSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    private static final boolean jellyBeanMr1OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    private static final boolean preNougat = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;

    private boolean interceptTouches = true;
    /**
     * -1 means not yet computed; the first SurfaceView setup stores the result of
     * `getSurfaceFormat` here.
     */
    private int pixelFormat = -1;

    /**
     * Depth-first search: a group's descendants are searched before the group itself is checked,
     * and the first match in child order wins, or null if there is none.
     */
    private View findSurfaceView(ViewGroup group) {
        View subView = null;
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            subView = group.getChildAt(i);
            if (subView instanceof ViewGroup) {
                View result = findSurfaceView((ViewGroup) subView);
                if (result != null) {
                    return result;
                }
            }

            if (subView instanceof SurfaceView || (textureViewSupported && subView instanceof TextureView)) {
                return subView;
            }
        }
        return null;
    }

    private int getSurfaceFormat() {
        // Android 4.2 and later always get RGBA_8888; older versions use the display's format if
        // it has alpha, else RGB_565.
        if (jellyBeanMr1OrLater) {
            return PixelFormat.RGBA_8888;
        } else {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int pixelFormat = wm.getDefaultDisplay().getPixelFormat();
            if (PixelFormat.formatHasAlpha(pixelFormat)) {
                return pixelFormat;
            } else {
                return PixelFormat.RGB_565;
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        View subView = findSurfaceView(view);
        // Before Android N, a missing surface returns early; on later versions a null surface
        // skips both branches below.
        if (preNougat) {
            view.setBackgroundColor(Color.TRANSPARENT);
            if (subView == null) {
                return view;
            }
            subView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The cast in the else branch holds because `findSurfaceView` only returns a SurfaceView
        // or a TextureView.
        if (textureViewSupported && subView instanceof TextureView) {
            ((TextureView) subView).setOnTouchListener(new SurfaceMapFragment.SurfaceTouchListener());
        } else if (subView != null) {
            SurfaceView surfaceView = (SurfaceView) subView;
            surfaceView.getHolder().setFormat(pixelFormat != -1 ? pixelFormat : (pixelFormat = getSurfaceFormat()));
            surfaceView.setOnTouchListener(new SurfaceMapFragment.SurfaceTouchListener());
        }
        return view;
    }

    // Keeps parent views from stealing map gestures while a finger is down.
    private final class SurfaceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // `interceptTouches` is private and never reassigned, so it stays true: a
                    // press blocks parent interception, and lifting the finger allows it again.
                    v.getParent().requestDisallowInterceptTouchEvent(
                            SurfaceMapFragment.this.interceptTouches);
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(!SurfaceMapFragment.this.interceptTouches);
                    break;
            }

            v.onTouchEvent(event);

            // Returning false leaves the event unconsumed by this listener.
            return false;
        }
    }
}
