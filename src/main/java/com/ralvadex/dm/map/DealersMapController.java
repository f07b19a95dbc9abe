/*
 * Defines the only surface through which the app drives an external map and location
 * implementation, so core code never names its classes. A caller either starts the location
 * service with a Context or builds a map inside a View, picks a mode, and then drives it with
 * start, pause and stop. Dealer data goes in through setDealerItems, which keeps the list, and
 * showDealerItems, which draws one. Events come back through the two nested interfaces, which
 * declare no methods here. The interface itself enforces no call order, so any ordering an
 * implementation needs is its own.
 */
package com.ralvadex.dm.map;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The map and location service of builds that use Baidu maps instead of Google maps
 * (AppConfig.baidu). The implementation lives in the optional Baidu module and is loaded by name
 * (com.ralvadex.dm.baidu.BaiduLocationService), so the app only talks to it through this interface.
 */
public interface DealersMapController {

    /** Starts the location service for the given screen. */
    void init(Context context);

    /** Creates the map inside mapView for the dealers map screen. */
    void init(View mapView, Activity activity);

    /** Picks what the map is used for: 1 for road assistance, 2 for the dealers map. */
    void setMode(int mode);

    void start();

    void stop();

    void pause();

    /**
     * Registers the listener for changes to the visible map area, with the activity passed
     * alongside it.
     */
    void setListener(Activity activity, MapBoundsListener listener);

    /** Keeps the dealers to show; showDealerItems draws them. */
    void setDealerItems(List<DealerMarkerItem> items);

    void showDealerItems(List<DealerMarkerItem> items);

    /** Moves the marker of the user to the last known location. */
    void updateUserMarker();

    /** Fits the camera to the dealers and the user. */
    void fitBounds();

    /** Opens a map centred on one dealer, with the given dealers as markers. */
    void showDealerOnMap(Activity activity, double lat, double lon, String name, List<DealerMarkerItem> items, Callback callback);

    /** Puts the map into the container of the road assistance fragment; the address goes to locationText. */
    void attachMap(Fragment fragment, TextView locationText, int containerId);

    /**
     * Passes a ready flag into the controller; the interface does not say who sets it or when.
     */
    void setMapReady(boolean mapReady);

    /** Told when the map opened by showDealerOnMap is done; callers override what they need. */
    interface Callback {
    }

    /** Told about changes of the visible map area; callers override what they need. */
    interface MapBoundsListener {
    }
}
