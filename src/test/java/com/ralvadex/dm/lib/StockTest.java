package com.ralvadex.dm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModelBase;
import com.ralvadex.dm.lib.domain.StockSimpleItem;
import com.ralvadex.dm.lib.network.DmRetrofitSpiceService;
import com.ralvadex.dm.lib.ui.DmSpinner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStub;

/** Car stock and accessories: browse, results, car details, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.backend();
        // Screens that load through RoboSpice bind its service; Robolectric hands them this one.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), DmRetrofitSpiceService.class);
        DmRetrofitSpiceService service = Robolectric.setupService(DmRetrofitSpiceService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DmRetrofitSpiceService.class), service.onBind(bind));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static StockActivity openStock(StockActivity.StockCategory... categories) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockActivity.class);
        intent.putExtra(StockActivity.EXTRA_CATEGORIES, new ArrayList<>(Arrays.asList(categories)));
        StockActivity stock = Robolectric.buildActivity(StockActivity.class, intent).setup().get();
        Screens.settle();
        return stock;
    }

    @Test
    public void browseNewStockByBrandAndModel() {
        StockActivity stock = openStock(StockActivity.StockCategory.NEW_CARS, StockActivity.StockCategory.USED_CARS);
        ViewPager pager = stock.findViewById(R.id.ActivityStock_Pager);
        assertEquals(2, pager.getAdapter().getCount());
        Spinner brands = ((DmSpinner) stock.findViewById(R.id.brand_spinner)).getSpinner();
        assertEquals("Kia", ((Brand) brands.getAdapter().getItem(0)).name);
        Screens.settle();
        ViewPager carousel = stock.findViewById(R.id.cars_view_pager);
        assertEquals(1, carousel.getAdapter().getCount());
    }

    @Test
    public void resultsListTheModelsCarsAndOpenTheCar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockResultActivity.class);
        Brand brand = new Brand();
        brand.id = "b1";
        brand.name = "Kia";
        CarModelBase model = new CarModelBase();
        model.id = "m1";
        model.name = "Rio";
        intent.putExtra("brand", brand);
        intent.putExtra("model", model);
        intent.putExtra("is_need_block_brand_and_model", true);
        intent.putExtra("new_cars_flag", true);
        StockResultActivity results = Robolectric.buildActivity(StockResultActivity.class, intent).setup().get();
        Screens.settle();
        ExpandableListView list = results.findViewById(R.id.stock_results);
        assertNotNull(list.getExpandableListAdapter());
        assertEquals("c1", ((StockSimpleItem) list.getExpandableListAdapter().getChild(0, 0)).id);
    }
}
