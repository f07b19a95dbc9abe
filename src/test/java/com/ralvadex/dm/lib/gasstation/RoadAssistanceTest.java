/*
 * Robolectric tests of RoadAssistanceActivity, opened from the news screen's bottom menu. A
 * BackendStub on the chat seed answers the geocode URL, and a MultiGoStub answers the station
 * requests; both URLs are written into AppConfig before each test. Locations are fed straight into
 * onLocationChanged. The station checks read the static GasStationManager through visibleIds(),
 * and they cover the road assistance tab, the map by fuel type, and the station list with search
 * and details.
 */
package com.ralvadex.dm.lib.gasstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.NewsActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.RoadAssistanceActivity;
import com.ralvadex.dm.lib.adapters.GasStationsAdapter;
import com.ralvadex.dm.lib.network.multigo.Station;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStub;
import stubs.backend.MultiGoStub;

/** Road assistance (calls, position, address) and the gas stations, from the bottom menu, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RoadAssistanceTest {
    private BackendStub backend;
    private MultiGoStub multigo;

    @Before
    public void startStandIns() throws Exception {
        // geocodeUrl points at the backend's geocode path, so address lookups are answered from
        // the chat seed.
        backend = Screens.backend("chat");
        multigo = MultiGoStub.start();
        AppConfig.multigoUrl = multigo.url();
        AppConfig.geocodeUrl = "http://" + backend.address() + "/api/v4/geocode/json";
    }

    @After
    public void stopStandIns() {
        // The two are stopped in the reverse order of their start.
        multigo.stop();
        backend.stop();
    }

    /**
     * Builds NewsActivity and presses the bottom menu item. It returns the activity that this
     * press started, as resolved by Screens.follow.
     */
    private static RoadAssistanceActivity openFromNews() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        news.findViewById(R.id.BottomMenu_RoadAssistance).performClick();
        return Screens.follow(news, RoadAssistanceActivity.class);
    }

    /**
     * Only latitude and longitude are set; the fix carries no time or accuracy.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /**
     * The station ids pass through a TreeSet, so duplicates vanish and the order is fixed: visible
     * stations s2, s1, s2 give [s1, s2].
     */
    private static List<String> visibleIds() {
        List<String> ids = new ArrayList<>();
        for (Station station : GasStationManager.getInstance().getVisibleAzs()) {
            ids.add(station.id);
        }
        return new ArrayList<>(new TreeSet<>(ids));
    }

    /** The colour a switch label is drawn on: its tab's fill, or the action bar's where the fill is clear. */
    private static int backdrop(TextView tab) {
        // The background must be a GradientDrawable. A fill with alpha 0 shows nothing, so the
        // label is then read against app_base_color.
        int fill = ((GradientDrawable) tab.getBackground()).getColor().getDefaultColor();
        return Color.alpha(fill) == 0 ? ContextCompat.getColor(tab.getContext(), R.color.app_base_color) : fill;
    }

    @Test
    public void roadAssistanceListsTheCallsAndShowsTheAddressOfMyPosition() {
        RoadAssistanceActivity road = openFromNews();
        // The screen opens on the gas stations; the road assistance tab is beside it.
        road.findViewById(R.id.Toolbar_RoadAssisTab).performClick();
        assertEquals(View.VISIBLE, road.findViewById(R.id.road_assistence_fragment).getVisibility());
        // Both labels of the switch are readable, and the chosen one stands apart.
        TextView roadTab = road.findViewById(R.id.Toolbar_RoadAssisTab);
        TextView gasTab = road.findViewById(R.id.Toolbar_GasStationTab);
        // Each label must differ in colour from what it is drawn on, and the two tabs' backdrops
        // must differ, so the chosen tab stands apart.
        assertNotEquals(roadTab.getCurrentTextColor(), backdrop(roadTab));
        assertNotEquals(gasTab.getCurrentTextColor(), backdrop(gasTab));
        assertNotEquals(backdrop(roadTab), backdrop(gasTab));
        LinearLayout buttons = road.findViewById(R.id.RoadAssistance_Components);
        // Exactly two call buttons are expected from the seed.
        assertEquals(2, buttons.getChildCount());
        TextView first = buttons.getChildAt(0).findViewById(R.id.RoadAssistanceItem_Button);
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("Emergency help"));

        first.performClick();
        Intent dial = shadowOf(road).getNextStartedActivity();
        // Pressing a call button must start an intent whose data carries the number to dial as its
        // scheme-specific part.
        assertEquals("+70000000002", dial.getData().getSchemeSpecificPart());

        // A position with a known address fills the location label from the geocode reply.
        road.onLocationChanged(at(55.7558, 37.6173));
        Screens.settle();
        assertEquals("Red Square, 1, Moscow", ((TextView) road.findViewById(R.id.RoadAssistance_LocationText)).getText().toString());
        // Nowhere near a known address: the label is cleared.
        road.onLocationChanged(at(10, 10));
        Screens.settle();
        assertEquals("", ((TextView) road.findViewById(R.id.RoadAssistance_LocationText)).getText().toString());
    }

    @Test
    public void gasStationsMapShowsTheStationsNearMeForTheChosenFuel() {
        RoadAssistanceActivity road = openFromNews();
        road.onLocationChanged(at(55.7558, 37.6173));
        Screens.settle();
        // Default fuel is AI-92 (8): the ring-road station sells none.
        assertEquals(List.of("s1", "s2"), visibleIds());
        // Loading the stations must leave a non-empty MultiGo token in AppPrefs.
        assertFalse(AppPrefs.getMultigoToken(DmApplication.getAppContext()).isEmpty());

        road.findViewById(R.id.Toolbar_LeftItem).performClick();
        ViewGroup chooser = road.findViewById(R.id.gas_station_type_chooser);
        View diesel = null;
        for (int i = 0; i < chooser.getChildCount(); i++) {
            TextView label = chooser.getChildAt(i).findViewById(R.id.gas_type_item);
            // The chooser row is found by its label text, which is the label of fuel type 3; if no
            // row matches, diesel stays null.
            if (label.getText().toString().equals(GasStationManager.getFuelLabel(3, road))) {
                diesel = label;
            }
        }
        diesel.performClick();
        Screens.settle();
        // The choice is saved in AppPrefs as well as applied to the map.
        assertEquals(3, AppPrefs.getSelectedGasType(DmApplication.getAppContext()));
        assertEquals(List.of("s1", "s3"), visibleIds());
    }

    @Test
    public void stationListSearchAndDetails() {
        RoadAssistanceActivity road = openFromNews();
        road.onLocationChanged(at(55.7558, 37.6173));
        Screens.settle();
        // The right toolbar item switches to the station list, which shows the same two stations.
        road.findViewById(R.id.Toolbar_RightItem).performClick();
        Screens.settle();
        ListView list = road.findViewById(R.id.gas_stations_lists_fragment).findViewById(R.id.Gas_StationsList);
        GasStationsAdapter adapter = (GasStationsAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());

        // In the list, the left toolbar item opens the filter field that the query is typed into.
        road.findViewById(R.id.Toolbar_LeftItem).performClick();
        ((EditText) road.findViewById(R.id.Toolbar_FilterEdit)).setText("arbat");
        Screens.settle();
        assertEquals("arbat", GasStationManager.getInstance().getSearchQuery());
        // The query both lands in GasStationManager and narrows the visible stations to one.
        assertEquals(List.of("s2"), visibleIds());

        // Position 0 is the only row left after the search, so the station picked must be s2.
        list.performItemClick(null, 0, 0);
        Screens.settle();
        assertEquals("s2", GasStationManager.getInstance().getSelectedAzs().id);
        assertEquals(View.VISIBLE, road.findViewById(R.id.gas_station_fragment).getVisibility());
        // The details screen becomes visible, and the details fetched for the station carry its
        // website.
        assertEquals("http://gazprom.example", GasStationManager.getInstance().getSelectedAzsDetails().website);
    }
}
