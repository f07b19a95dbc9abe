/*
 * Robolectric tests of DealersActivity against the dealers seed, with a signed-in user. Each test
 * builds the activity, waits with Screens.settle() for the backend data, then reads the rows back
 * through names(). The tests cover three cases: the alphabetical list with letter headers, the
 * distance tab with a simulated device location, and the filter dialog, whose choices must also
 * land in AppPrefs. Each test gets a fresh backend in @Before, which @After stops.
 */
package com.ralvadex.dm.lib.dealers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DealersActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** The dealer list: by name, the favourite on top. */
@RunWith(RobolectricTestRunner.class)
public class DealersListTest {
    /**
     * Recreated for every test, so no dealer data or server state carries over between tests.
     */
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = DealerTests.backend(true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Turns the list's rows into strings. Dealer items become their name, and any other item, such
     * as a letter header, becomes String.valueOf(item). Headers and dealers therefore appear mixed
     * in one flat list, which the assertions compare as its toString().
     */
    static List<String> names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        // The adapter check sits in the loop condition, so a list that has no adapter yet yields
        // an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            names.add(item instanceof Dealer ? ((Dealer) item).name : String.valueOf(item));
        }
        return names;
    }

    @Test
    public void listsTheBackendsDealers() {
        DealersActivity dealers = Robolectric.buildActivity(DealersActivity.class).setup().get();
        Screens.settle();
        // Each first letter is a header row before its dealers, so three dealers give six rows
        // here.
        assertEquals("[C, Central Auto, N, North Motors, V, Volga Service]", names(dealers.findViewById(R.id.ActivityDealers_List)).toString());
    }

    @Test
    public void distanceTabSortsByTheDevicesLocation() {
        Context app = RuntimeEnvironment.getApplication();
        // Without this grant the activity may not read the location, and the distance tab would
        // have no point to measure from.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location tver = new Location(LocationManager.NETWORK_PROVIDER);
        tver.setLatitude(56.85);
        tver.setLongitude(35.90);
        tver.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The fix is fed in before the activity is built, so a location is already known when the
        // screen starts.
        shadowOf(manager).simulateLocation(tver);

        DealersActivity dealers = Robolectric.buildActivity(DealersActivity.class).setup().get();
        Screens.settle();
        dealers.findViewById(R.id.ActivityDealers_TextTabByDistance).performClick();
        // This tab has no letter headers, only the three dealers, ordered by their distance from
        // the simulated point.
        assertEquals("[Volga Service, North Motors, Central Auto]", names(dealers.findViewById(R.id.ActivityDealers_List)).toString());
    }

    @Test
    public void filterByServiceAndBrandIsAppliedAndSaved() {
        DealersActivity dealers = Robolectric.buildActivity(DealersActivity.class).setup().get();
        Screens.settle();
        shadowOf(dealers).clickMenuItem(R.id.ActivityDealers_Menu_Filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        // Reset clears any boxes that start checked, so only the two boxes ticked below take part
        // in the filter.
        filter.findViewById(R.id.DialogDealersFilter_ButtonReset).performClick();
        check(filter.findViewById(R.id.DialogDealersFilter_PanelServices), "Tyre fitting");
        check(filter.findViewById(R.id.DialogDealersFilter_PanelBrands), "Hyundai");
        filter.findViewById(R.id.DialogDealersFilter_ButtonOk).performClick();
        Screens.settle();
        assertEquals("[V, Volga Service]", names(dealers.findViewById(R.id.ActivityDealers_List)).toString());
        // The prefs keep ids, not labels: the ticked service is saved as s1 and the ticked brand
        // as b2.
        assertEquals(Arrays.asList("s1"), AppPrefs.getDealersSelected(dealers));
        assertEquals(Arrays.asList("b2"), AppPrefs.getBrandsSelected(dealers));

        shadowOf(dealers).clickMenuItem(R.id.ActivityDealers_Menu_Filter);
        filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.DialogDealersFilter_EditQuery)).setText("no such dealer");
        filter.findViewById(R.id.DialogDealersFilter_ButtonOk).performClick();
        Screens.settle();
        // An empty adapter gives an empty names() list, which prints as "[]".
        assertEquals("[]", names(dealers.findViewById(R.id.ActivityDealers_List)).toString());
    }

    /**
     * Ticks every box in the panel whose text equals label, and leaves the panel unchanged if none
     * matches. Every child must be a CheckBox, or the cast throws.
     */
    private static void check(LinearLayout panel, String label) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            CheckBox box = (CheckBox) panel.getChildAt(i);
            if (label.equals(box.getText().toString())) {
                box.setChecked(true);
            }
        }
    }
}
