/*
 * Robolectric test of DealersMapActivity2. It first loads the dealer list, then opens the map,
 * captures the GoogleMap handed to getMapAsync, and feeds the screen a location. It then checks
 * that one marker exists per dealer plus one for the user. Clicking a dealer marker's info window
 * must lead to that dealer's DealerInfoActivity.
 */
package com.ralvadex.dm.lib.dealers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DealerInfoActivity;
import com.ralvadex.dm.lib.DealersActivity;
import com.ralvadex.dm.lib.DealersMapActivity2;
import com.ralvadex.dm.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStub;

/** The dealers on the map, opened (as the list's map menu does) after the list has loaded. */
@RunWith(RobolectricTestRunner.class)
public class DealersMapTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = DealerTests.backend(true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void mapShowsTheDealersAndTheUserAndAMarkerOpensTheCard() {
        // Built only so the list loads the dealers first; the map screen opened next shows the
        // dealers loaded this way.
        Robolectric.buildActivity(DealersActivity.class).setup();
        Screens.settle();
        DealersMapActivity2 screen = Robolectric.buildActivity(DealersMapActivity2.class).setup().get();
        Screens.settle();
        // A one-element array lets the lambda store the map, because a lambda may only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.ActivityDealersMap_Map))
                .getMapAsync(m -> map[0] = m);
        Screens.settle();

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(55.70);
        here.setLongitude(37.50);
        // The location goes straight into the activity's callback, with no LocationManager
        // involved; it adds the user's marker.
        screen.onLocationChanged(here);
        Screens.settle();

        List<String> titles = new ArrayList<>();
        Marker volga = null;
        for (Marker marker : map[0].getMarkers()) {
            titles.add(marker.getTitle());
            if ("Volga Service".equals(marker.getTitle())) {
                volga = marker;
            }
        }
        // Four markers means the three dealers plus the user's marker, which is the one with a
        // null title.
        assertEquals(titles.toString(), 4, titles.size());
        assertTrue(titles.toString(), titles.contains("North Motors") && titles.contains("Central Auto") && titles.contains(null));

        screen.onInfoWindowClick(volga);
        // The info window click must have started a DealerInfoActivity, and its title must be that
        // of the clicked marker's dealer.
        DealerInfoActivity card = Screens.follow(screen, DealerInfoActivity.class);
        assertEquals("Volga Service", ((android.widget.TextView) card.findViewById(R.id.ItemDealer_Title)).getText().toString());
    }
}
