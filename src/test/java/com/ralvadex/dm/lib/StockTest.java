/*
 * Runs the stock and accessory screens under Robolectric against a backend seeded with stock and
 * dealers. The helpers build each activity from the intent extras it reads: categories, brand,
 * model, new-cars flag, and car or accessory id. They then settle pending work before the test
 * reads any view. Tests assert on the views, and on the requests and users the backend records,
 * which are read through backend.state. Tests that send a request sign in first through AppPrefs,
 * and each test's backend is stopped in stopBackend.
 */
package com.ralvadex.dm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.dialogs.ErrorDialog;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModelBase;
import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.domain.StockDealer;
import com.ralvadex.dm.lib.domain.StockSimpleItem;
import com.ralvadex.dm.lib.stockaccessory.StockAccessoryPresenter;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.ui.DmRowView;
import com.ralvadex.dm.lib.ui.DmSpinner;
import com.ralvadex.dm.lib.ui.ImageViewWithOverlay;
import com.ralvadex.dm.lib.ui.PagerContainer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Car stock and accessories: browse, results, car details, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // The dealers' seed: ordering a callback makes the stock dealer the user's favourite.
        backend = Screens.backend("stock", "dealers");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static StockActivity openStock(StockActivity.StockCategory... categories) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockActivity.class);
        // The categories travel as an ArrayList extra, and the pager shows one page per category,
        // as the browse test counts.
        intent.putExtra(StockActivity.EXTRA_CATEGORIES, new ArrayList<>(Arrays.asList(categories)));
        StockActivity stock = Robolectric.buildActivity(StockActivity.class, intent).setup().get();
        Screens.settle();
        return stock;
    }

    /** Signs in the news seed's user, as the app stores the credentials after its SMS login. */
    private static void signIn() {
        AppPrefs.setPhone(RuntimeEnvironment.getApplication(), "+79990000001");
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "secret");
    }

    private static ExpandableListView openKiaResults(boolean newCars, Intent extras) {
        Brand brand = new Brand();
        // Only id and name are set; results are requested for brand b1.
        brand.id = "b1";
        brand.name = "Kia";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockResultActivity.class)
                .putExtras(extras).putExtra("brand", brand).putExtra("new_cars_flag", newCars);
        StockResultActivity results = Robolectric.buildActivity(StockResultActivity.class, intent).setup().get();
        Screens.settle();
        return results.findViewById(R.id.stock_results);
    }

    private static CarDetailActivity openNewCar(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class);
        // The car id and new_cars_flag true make the screen load a new car.
        intent.putExtra("car_id", id);
        intent.putExtra("new_cars_flag", true);
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
        Screens.settle();
        return detail;
    }

    private static StockAccessoryDetailActivity openAccessory(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockAccessoryDetailActivity.class);
        // The key under which the accessory detail screen reads its id.
        intent.putExtra("accessory_ID_param_key", id);
        StockAccessoryDetailActivity detail = Robolectric.buildActivity(StockAccessoryDetailActivity.class, intent).setup().get();
        Screens.settle();
        return detail;
    }

    @Test
    public void browseNewStockByBrandAndModel() {
        StockActivity stock = openStock(StockActivity.StockCategory.NEW_CARS, StockActivity.StockCategory.USED_CARS);
        ViewPager pager = stock.findViewById(R.id.ActivityStock_Pager);
        // Two categories give two pager pages, and the brand spinner is filled from the seed.
        assertEquals(2, pager.getAdapter().getCount());
        Spinner brands = ((DmSpinner) stock.findViewById(R.id.brand_spinner)).getSpinner();
        assertEquals("Kia", ((Brand) brands.getAdapter().getItem(0)).name);
        Screens.settle();
        // After a further settle, the cars carousel holds a single item.
        ViewPager carousel = stock.findViewById(R.id.cars_view_pager);
        assertEquals(1, carousel.getAdapter().getCount());
    }

    @Test
    public void resultsListTheModelsCarsAndOpenTheCar() {
        CarModelBase model = new CarModelBase();
        model.id = "m1";
        model.name = "Rio";
        // With the model set and brand and model blocked, the first group's first child is car c1.
        ExpandableListView list = openKiaResults(true, new Intent().putExtra("model", model)
                .putExtra("is_need_block_brand_and_model", true));
        assertNotNull(list.getExpandableListAdapter());
        assertEquals("c1", ((StockSimpleItem) list.getExpandableListAdapter().getChild(0, 0)).id);
    }

    @Test
    public void usedResultsShowACarWithoutAModelInAGroupOfItsOwn() {
        ExpandableListView list = openKiaResults(false, new Intent());
        assertTrue(list.isShown());
        // Without a model filter, three groups are laid out: one titled with the brand alone, for
        // the car without a model, then one per model.
        assertEquals(3, list.getChildCount());
        assertEquals("Kia", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Kia Sportage", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("Kia Rio", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void carDetailsShowTheCarAndTestDriveOpensServiceRegistration() {
        CarDetailActivity detail = openNewCar("c1");
        assertEquals("Kia", ((DmRowView) detail.findViewById(R.id.brand)).getText());
        // The brand and dealer rows are filled from car c1 and its dealer.
        assertEquals("Central Motors", ((DmRowView) detail.findViewById(R.id.select_dealer)).getText());
        detail.findViewById(R.id.testdrive_button).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ServiceRegistrationActivity.class.getName(), next.getComponent().getClassName());
        // Test drive starts the booking with the car's test-drive id, td1.
        assertEquals("td1", next.getStringExtra("init_test_drive_id"));
    }

    @Test
    public void accessoriesBrowseByBrandAndCategoryThenQuickSearch() {
        StockActivity stock = openStock(StockActivity.StockCategory.ACCESSORIES);
        Screens.settle();
        Spinner brands = ((DmSpinner) stock.findViewById(R.id.brand_spinner)).getSpinner();
        assertEquals("Kia", ((Brand) brands.getAdapter().getItem(0)).name);
        Screens.settle();
        ViewPager carousel = stock.findViewById(R.id.accessories_view_pager);
        // The accessory carousel holds two pages for the selected brand.
        assertEquals(2, carousel.getAdapter().getCount());
        // Built without extras, the results screen must still list at least one group.
        StockAccessoriesResultActivity results = Robolectric.buildActivity(StockAccessoriesResultActivity.class).setup().get();
        Screens.settle();
        ExpandableListView list = results.findViewById(R.id.accessories_list_view);
        assertTrue(list.isShown());
        assertTrue(list.getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void accessoryDetailsShowTheAccessory() {
        StockAccessoryDetailActivity detail = openAccessory("a1");
        assertEquals("Kia", ((DmRowView) detail.findViewById(R.id.brand_row_view)).getText());
        assertEquals("Central Motors", ((DmRowView) detail.findViewById(R.id.dealer_row_view)).getText());
    }

    @Test
    public void advancedSearchLoadsTheFormAndOpensTheResults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvancedStockSearchActivity.class);
        intent.putExtra("new_cars_flag", true);
        AdvancedStockSearchActivity search = Robolectric.buildActivity(AdvancedStockSearchActivity.class, intent).setup().get();
        Screens.settle();
        search.findViewById(R.id.search_button).performClick();
        StockResultActivity results = Screens.follow(search, StockResultActivity.class);
        ExpandableListView list = results.findViewById(R.id.stock_results);
        assertNotNull(list.getExpandableListAdapter());
    }

    @Test
    public void advancedSearchKeepsTheModelChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvancedStockSearchActivity.class);
        intent.putExtra("new_cars_flag", false);
        AdvancedStockSearchActivity search = Robolectric.buildActivity(AdvancedStockSearchActivity.class, intent).setup().get();
        Screens.settle();
        DmRowView models = search.findViewById(R.id.models);
        assertTrue(models.isShown());
        models.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.DmBaseListDialog_List)).performItemClick(null, 1, 1);
        Screens.settle();
        assertEquals("Sportage", models.getText());
        search.findViewById(R.id.search_button).performClick();
        StockResultActivity results = Screens.follow(search, StockResultActivity.class);
        ExpandableListView list = results.findViewById(R.id.stock_results);
        // The search carries the chosen model, so there is one car in the first group, c2.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("c2", ((StockSimpleItem) list.getExpandableListAdapter().getChild(0, 0)).id);
    }

    @Test
    public void carDetailsWithoutACarIdRequestNothing() {
        // No car id is passed, so no details arrive: the progress view stays visible and the price
        // stays empty.
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class).setup().get();
        Screens.settle();
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.progress_layout).getVisibility());
        assertEquals("", ((android.widget.TextView) detail.findViewById(R.id.price_text_view)).getText().toString());
    }

    @Test
    public void carPhotoOpensFullScreenWithTheImageFromTheBackend() {
        CarDetailActivity detail = openNewCar("c1");
        ViewPager photos = ((PagerContainer) detail.findViewById(R.id.photos_pager_container)).getViewPager();
        // Tapping the first photo in the pager opens the full-screen viewer.
        photos.getChildAt(0).performClick();
        PhotoViewerActivity2 viewer = Screens.follow(detail, PhotoViewerActivity2.class);
        // Picasso hands its results over in batches 200 ms apart, on Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
        ViewPager pager = viewer.findViewById(R.id.ActivityPhotoViewer_Gallery);
        ImageViewWithOverlay page = (ImageViewWithOverlay) ((PhotoViewerActivity2.ImagePagerAdapter) pager.getAdapter()).getPageView(0);
        // A BitmapDrawable on the first page shows the image was loaded and set.
        assertTrue(page.getMainImageView().getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void carCallbackMakesTheDealerTheFavouriteAndOrdersACall() {
        signIn();
        CarDetailActivity detail = openNewCar("c1");
        detail.findViewById(R.id.callback_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        JsonArray calls = backend.state("callRequests");
        // The backend records the call with dealer d1 and car c1.
        assertEquals("d1", calls.get(0).getAsJsonObject().get("DealerId").getAsString());
        assertEquals("c1", calls.get(0).getAsJsonObject().get("CarId").getAsString());
        for (JsonElement user : backend.state("users")) {
            if (user.getAsJsonObject().get("Phone").getAsString().equals("+79990000001")) {
                // The signed-in user's dealer on the backend is now d1.
                assertEquals("d1", user.getAsJsonObject().getAsJsonObject("Dealer").get("DealerId").getAsString());
            }
        }
        // Once the requests finish, a confirmation is shown in an ErrorDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accessoryBuyRequestIsSentToTheDealer() {
        signIn();
        StockAccessoryDetailActivity detail = openAccessory("a1");
        detail.findViewById(R.id.buy_button).performClick();
        // Buy first asks for confirmation with this message.
        assertEquals("Request this accessory from the dealer?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        JsonArray requests = backend.state("accessoryRequests");
        assertEquals("a1", requests.get(0).getAsJsonObject().get("AccessoryId").getAsString());
        assertEquals("d1", requests.get(0).getAsJsonObject().get("DealerId").getAsString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the request is recorded with its accessory and dealer, a dialog is showing and the
        // buy button is disabled.
        assertTrue(!detail.findViewById(R.id.buy_button).isEnabled());
    }

    @Test
    public void accessoryCallbackIsOrderedFromItsDealer() {
        signIn();
        StockAccessoryDetailActivity detail = openAccessory("a1");
        detail.findViewById(R.id.callback_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        JsonArray calls = backend.state("callRequests");
        // The call request names the accessory and its dealer, d1.
        assertEquals("a1", calls.get(0).getAsJsonObject().get("AccessoryId").getAsString());
        assertEquals("d1", calls.get(0).getAsJsonObject().get("DealerId").getAsString());
    }

    @Test
    public void accessoryRequestCancelRemovesIt() {
        signIn();
        StockDealer dealer = new StockDealer();
        dealer.DealerId = "d1";
        StockAccessory accessory = new StockAccessory();
        accessory.id = "a1";
        // The presenter is called directly, with a dealer and an accessory that carry only their
        // ids.
        StockAccessoryPresenter.getInstance().requestAccessory(dealer, accessory);
        Screens.settle();
        // The request id is the one the backend assigned, read from its recorded state. Deleting
        // it must leave the list of requests empty.
        String id = backend.state("accessoryRequests").get(0).getAsJsonObject().get("Id").getAsString();
        StockAccessoryPresenter.getInstance().deleteRequest(id);
        Screens.settle();
        assertEquals(0, backend.state("accessoryRequests").size());
    }
}
