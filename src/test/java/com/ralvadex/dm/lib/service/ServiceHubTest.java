/*
 * Robolectric tests of ServiceActivity's tile grid against a BackendStub started from the service
 * seed. Setup signs a seeded user in by storing a phone and password in AppPrefs. Each test opens
 * the hub, taps a tile found by its ServiceCategory id, and then follows or inspects the activity
 * or dialog that tile starts. Tiles are located by code through the DashboardAdapter rather than
 * by a fixed position, so the tests keep working when the configured tile set changes. AppConfig
 * fields are static, so warningLightLeadsToABookingOrACallback saves the flags it changes and
 * restores them in a finally block.
 */
package com.ralvadex.dm.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.IndicatorsActivity;
import com.ralvadex.dm.lib.IndicatorsNewActivity;
import com.ralvadex.dm.lib.LoyalityDetailActivity;
import com.ralvadex.dm.lib.OrderCallActivity;
import com.ralvadex.dm.lib.OrderDetailActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.SeasonWorksActivity;
import com.ralvadex.dm.lib.ServiceActivity;
import com.ralvadex.dm.lib.ServiceActivity.ServiceCategory;
import com.ralvadex.dm.lib.ServiceCatalogActivity;
import com.ralvadex.dm.lib.ServiceHistoryActivity;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.ToyotaCityTradeInActivity;
import com.ralvadex.dm.lib.WorkOrderActivity;
import com.ralvadex.dm.lib.activities.ServiceBookActivity;
import com.ralvadex.dm.lib.activities.ServiceBookItemActivity;
import com.ralvadex.dm.lib.activities.ServiceBookRegistrationActivity;
import com.ralvadex.dm.lib.adapters.DashboardAdapter;
import com.ralvadex.dm.lib.adapters.ServiceHistoryAdapter2;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;
import com.ralvadex.dm.lib.loyalty.LoyaltyService;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.ui.ServiceBookCheckBox;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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

/** The service hub: its tiles and the screens they open, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHubTest {
    /**
     * One backend per test, started in signIn and stopped in stopBackend.
     */
    private BackendStub backend;

    @Before
    public void signIn() throws Exception {
        // Seeds the backend with the service data; the credentials below must match a user in that
        // seed.
        backend = Screens.backend("service");
        // As the app stores them after the SMS login (the user is seeded in seed/service.json).
        AppPrefs.setPhone(RuntimeEnvironment.getApplication(), "79990000007");
        // Several tests overwrite these prefs, either with another seeded user or with an empty
        // password to act as an unregistered user.
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "secret7");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static ServiceActivity openServices() {
        // The hub takes no extras, so its tiles come from the configuration alone.
        ServiceActivity services = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        Screens.settle();
        return services;
    }

    /**
     * Reads every tile's code from the grid's adapter in display order. A ServiceCategory id
     * equals its tile's code, which is how tap turns a category into a position.
     */
    private static List<Integer> tileCodes(ServiceActivity services) {
        DashboardAdapter adapter = (DashboardAdapter) ((GridView) services.findViewById(R.id.ActivityService_PanelButtons)).getAdapter();
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.add(adapter.getItemAt(i).getCode());
        }
        return codes;
    }

    private static void tap(ServiceActivity services, ServiceCategory tile) {
        GridView grid = services.findViewById(R.id.ActivityService_PanelButtons);
        // indexOf gives -1 for a category with no tile, which the assertion turns into a readable
        // failure instead of a click at position -1.
        int position = tileCodes(services).indexOf(tile.getId());
        assertTrue(tile + " is not a tile", position >= 0);
        // The position doubles as the item id, as with the other grid and list clicks in these
        // tests.
        grid.performItemClick(null, position, position);
        Screens.settle();
    }

    @Test
    public void tilesFollowTheConfiguredOrder() {
        List<Integer> hub = new ArrayList<>();
        for (ServiceCategory c : Arrays.asList(ServiceCategory.HISTORY, ServiceCategory.WORK_ORDER, ServiceCategory.SERVICE_BOOK,
                ServiceCategory.SEASON_WORKS, ServiceCategory.INDICATORS, ServiceCategory.QR_CODE, ServiceCategory.SITE,
                ServiceCategory.CUSTOM_SITE_2, ServiceCategory.CUSTOM_SERVICE, ServiceCategory.INTEGRATION, ServiceCategory.INTEGRATION_2)) {
            hub.add(c.getId());
        }
        List<Integer> shown = tileCodes(openServices());
        // retainAll keeps only the codes of the listed categories, in grid order and with any
        // duplicates, so the comparison checks their relative order. It fails if one is missing,
        // moved or repeated, while other tiles may sit between them.
        shown.retainAll(hub);
        assertEquals(hub, shown);
    }

    @Test
    public void theShippedConfigShowsTheListedTilesAndTheCatalogueAddress() {
        ServiceActivity services = openServices();
        // These tiles must be on the grid, whatever else the configuration adds.
        assertTrue(tileCodes(services).containsAll(Arrays.asList(ServiceCategory.AUTO_PARTS.getId(),
                ServiceCategory.ACCESSORIES.getId(), ServiceCategory.CUSTOM_SITE.getId())));
        // Tiles that open different pages have different titles.
        DashboardAdapter adapter = (DashboardAdapter) ((GridView) services.findViewById(R.id.ActivityService_PanelButtons)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItemAt(i).getTitle());
        }
        // The size of the titles list is compared with the size of a HashSet of the same titles,
        // so any repeated title fails; the list itself is the failure message.
        assertEquals(titles.toString(), titles.size(), new java.util.HashSet<>(titles).size());
        tap(services, ServiceCategory.CATALOG_NEW);
        WebView web = Screens.follow(services, ServiceCatalogActivity.class).findViewById(R.id.ActivityServiceCatalog_Web);
        assertTrue(web.isShown());
        // The web view loaded exactly the configured catalogue address.
        assertEquals(AppConfig.serviceCatalogNewUrl, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void historyShowsMyRequestsAndClearsTheNotReviewedMark() {
        // A push about request r1 marks it not reviewed.
        ServiceRepository.getInstance().setItemReviewed("r1", UserHistoryItem.ItemType.PLAN_SERVICE_REQUEST, false);
        // The not-reviewed mark is set before the hub opens, so the history screen finds it when
        // it loads.
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.HISTORY);
        ServiceHistoryActivity history = Screens.follow(services, ServiceHistoryActivity.class);
        ListView list = history.findViewById(R.id.ActivityServiceHistory_List);
        ServiceHistoryAdapter2 adapter = (ServiceHistoryAdapter2) list.getAdapter();
        // Three requests of the seeded user are listed.
        assertEquals(3, adapter.getCount());
        // East Motors only sells cars; its test drive at 12:00 shows in its own zone (UTC+3), not as 09:00.
        TextView time = list.getChildAt(2).findViewById(R.id.ItemServiceHistory_Date);
        // The text is the assertion message, so a wrong time shows what was displayed.
        assertTrue(time.getText().toString(), time.isShown() && time.getText().toString().contains("12:00"));
        // r1 is the first item, and the mark set above makes it not reviewed.
        assertFalse(adapter.getHistoryItem(0).isReviewed());
        assertTrue(ServiceRepository.getInstance().hasNotReviewedItems());

        // Opening the item marks it reviewed and clears the repository-wide flag.
        list.performItemClick(null, 0, 0);
        assertTrue(adapter.getHistoryItem(0).isReviewed());
        assertFalse(ServiceRepository.getInstance().hasNotReviewedItems());
    }

    @Test
    public void historyAsksAnUnregisteredUserToRegisterFirst() {
        // An empty password makes the user unregistered.
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "");
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.HISTORY);
        Intent next = shadowOf(services).getNextStartedActivity();
        assertNotNull(next);
        // Only the class of the started screen is checked: it must not be the history, whatever
        // screen is opened instead.
        assertFalse(ServiceHistoryActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void workOrderOpensTheOrdersStatusHistory() {
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.WORK_ORDER);
        WorkOrderActivity orders = Screens.follow(services, WorkOrderActivity.class);
        ListView list = orders.findViewById(R.id.ActivityWorkOrder_List);
        // The seeded user has one work order.
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        OrderDetailActivity detail = Screens.follow(orders, OrderDetailActivity.class);
        ListView states = detail.findViewById(R.id.ActivityOrderDetail_List);
        // the order header and its two statuses
        assertEquals(3, states.getAdapter().getCount());
    }

    @Test
    public void serviceBookOpensForTheModeratedVin() {
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.SERVICE_BOOK);
        ServiceBookActivity book = Screens.follow(services, ServiceBookActivity.class);
        ListView list = book.findViewById(R.id.service_book_list_view);
        // One service book entry matches the moderated VIN.
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        ServiceBookItemActivity item = Screens.follow(book, ServiceBookItemActivity.class);
        ListView rows = item.findViewById(R.id.service_list_view);
        // Only checks that the book entry has rows; their number depends on the seed.
        assertTrue(rows.getAdapter().getCount() > 0);
    }

    @Test
    public void serviceBookLetsTheOwnerOfSeveralCarsPickOne() {
        // Pavel (seeded) has two cars; the dealer has not yet confirmed the second one's VIN.
        AppPrefs.setPhone(RuntimeEnvironment.getApplication(), "79990000009");
        // Switches to the seeded user with two cars before the hub opens.
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "secret9");
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.SERVICE_BOOK);
        // With more than one car, tapping the tile asks which car to use before any screen is
        // started.
        ListView cars = ShadowDialog.getLatestDialog().findViewById(R.id.DialogServiceCars_List);
        assertEquals(2, cars.getAdapter().getCount());
        // The second car is picked, whose VIN the dealer has not confirmed yet.
        cars.performItemClick(null, 1, 1);
        ServiceBookRegistrationActivity registration = Screens.follow(services, ServiceBookRegistrationActivity.class);
        // The picked car already has a VIN, so that step is checked, while ownership is not yet
        // confirmed.
        assertTrue(((ServiceBookCheckBox) registration.findViewById(R.id.enter_vin_check_box)).isChecked());
        assertFalse(((ServiceBookCheckBox) registration.findViewById(R.id.confirm_vehicle_ownership_check_box)).isChecked());
    }

    @Test
    public void serviceBookRegistersTheVinOfAUserWithoutCars() {
        // Olga (seeded) has no cars yet.
        AppPrefs.setPhone(RuntimeEnvironment.getApplication(), "79990000008");
        // Switches to the seeded user who has no cars.
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "secret8");
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.SERVICE_BOOK);
        ServiceBookRegistrationActivity registration = Screens.follow(services, ServiceBookRegistrationActivity.class);
        ServiceBookCheckBox phoneStep = registration.findViewById(R.id.confirm_phone_number_check_box);
        ServiceBookCheckBox vinStep = registration.findViewById(R.id.enter_vin_check_box);
        ServiceBookCheckBox ownershipStep = registration.findViewById(R.id.confirm_vehicle_ownership_check_box);
        // The phone step is already checked because the user is signed in by phone; the VIN step
        // is not, since no car is known.
        assertTrue(phoneStep.isChecked());
        assertFalse(vinStep.isChecked());

        vinStep.performClick();
        Screens.settle();
        Dialog vinDialog = ShadowDialog.getLatestDialog();
        EditText vin = vinDialog.findViewById(R.id.vin_edit_text);
        // A VIN of the wrong length is refused and the dialog stays open.
        vin.setText("XW8ZZZ61");
        // The 8-character VIN is rejected before anything is sent, so the dialog stays open.
        vinDialog.findViewById(R.id.set_button).performClick();
        assertTrue(vinDialog.isShowing());

        // A full 17-character VIN is accepted.
        vin.setText("XW8ZZZ61ZEG000002");
        vinDialog.findViewById(R.id.set_button).performClick();
        Screens.settle();
        // Saving the VIN checks its step once the request has settled.
        assertTrue(vinStep.isChecked());
        // The dealer has yet to confirm the ownership.
        assertFalse(ownershipStep.isChecked());
    }

    @Test
    public void serviceBookRegistersAnUnregisteredUserFirst() {
        // An unregistered user taps the service book tile.
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "");
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.SERVICE_BOOK);
        // No assertion follows; the test rests on Screens.follow reaching the registration screen.
        Screens.follow(services, ServiceBookRegistrationActivity.class);
    }

    @Test
    public void seasonWorksShowTheReminders() {
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.SEASON_WORKS);
        SeasonWorksActivity seasons = Screens.follow(services, SeasonWorksActivity.class);
        LinearLayout reminders = seasons.findViewById(R.id.season_works_layout);
        // The seed yields exactly one season reminder.
        assertEquals(1, reminders.getChildCount());

        reminders.findViewById(R.id.service_button).performClick();
        // The service button starts a repair booking with the reminder's title as the appeal text.
        Intent booking = shadowOf(seasons).getNextStartedActivity();
        assertEquals(ServiceRegistrationActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("Winter check", booking.getStringExtra("init_appeal"));
        reminders.findViewById(R.id.callback_button).performClick();
        // The callback button starts the order-call screen.
        assertEquals(OrderCallActivity.class.getName(), shadowOf(seasons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void indicatorsOpenTheBrandedWarningLights() {
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.INDICATORS);
        IndicatorsActivity indicators = Screens.follow(services, IndicatorsActivity.class);
        GridView grid = indicators.findViewById(R.id.ActivityIndicators_PanelIndicators);
        // The branded indicators screen lists at least one light.
        assertTrue(grid.getAdapter().getCount() > 0);
        // Each light shows its picture (Picasso hands them over in batches, 200 ms apart).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
        // The first light's image has been set once the loader's batches have run.
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable());
        grid.performItemClick(null, 0, 0);
        // Tapping a light opens its details in a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void warningLightLeadsToABookingOrACallback() {
        // The AppConfig flags are static and shared by every test, so their values are saved
        // before being changed.
        boolean kmr = AppConfig.kmr;
        boolean so = AppConfig.serviceSo;
        boolean callback = AppConfig.serviceCallback;
        // Outside the branded layout, with booking and callbacks on.
        AppConfig.kmr = false;
        AppConfig.serviceSo = true;
        AppConfig.serviceCallback = true;
        try {
            ServiceActivity services = openServices();
            tap(services, ServiceCategory.INDICATORS);
            // With kmr off, the hub opens IndicatorsNewActivity instead of the branded
            // IndicatorsActivity.
            IndicatorsNewActivity indicators = Screens.follow(services, IndicatorsNewActivity.class);
            GridView grid = indicators.findViewById(R.id.activity_indicators_new_grid);
            assertTrue(grid.getAdapter().getCount() > 0);
            grid.performItemClick(null, 0, 0);
            Dialog light = ShadowDialog.getLatestDialog();
            light.findViewById(R.id.dialog_indicator_new_service_button).performClick();
            Intent booking = shadowOf(indicators).getNextStartedActivity();
            assertEquals(ServiceRegistrationActivity.class.getName(), booking.getComponent().getClassName());
            // The booking is opened in the repair (SO) category.
            assertEquals(ServiceCategory.SO.getId(), booking.getIntExtra("state", -1));
            light.findViewById(R.id.dialog_indicator_new_callback_button).performClick();
            assertEquals(OrderCallActivity.class.getName(), shadowOf(indicators).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restored in finally so that a failed assertion cannot leave the changed flags for
            // later tests.
            AppConfig.kmr = kmr;
            AppConfig.serviceSo = so;
            AppConfig.serviceCallback = callback;
        }
    }

    @Test
    public void loyaltyTileWithoutACardExplains() {
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.QR_CODE);
        // With no selected loyalty card, nothing is started; a dialog explains instead.
        assertEquals(null, shadowOf(services).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loyaltyTileOpensTheSelectedCard() {
        // Selecting even an empty card is enough for the tile to open the card's details.
        LoyaltyService.getInstance().selectCard(new LoyaltyUserData());
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.QR_CODE);
        assertEquals(LoyalityDetailActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void siteTileShowsTheConfiguredPage() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The single handler at "/" answers every path, including /site, with the same small page.
        site.createContext("/", exchange -> {
            byte[] page = "<html><body>Dealer site</body></html>".getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the response is not chunked.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        site.start();
        try {
            // This static URL is set before the hub opens so that the tile uses it.
            AppConfig.serviceSiteUrl = "http://127.0.0.1:" + site.getAddress().getPort() + "/site";
            ServiceActivity services = openServices();
            tap(services, ServiceCategory.SITE);
            ServiceCatalogActivity catalog = Screens.follow(services, ServiceCatalogActivity.class);
            WebView web = catalog.findViewById(R.id.ActivityServiceCatalog_Web);
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(AppConfig.serviceSiteUrl, url);
            // Fetching the loaded URL proves that it reaches the local server's page.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Dealer site"));
            }
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            site.stop(0);
        }
    }

    @Test
    public void tradeInAsksForACallback() {
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.CUSTOM_SERVICE);
        ToyotaCityTradeInActivity tradeIn = Screens.follow(services, ToyotaCityTradeInActivity.class);
        // The trade-in screen's button leads to a callback request.
        tradeIn.findViewById(R.id.ActivityTradeIn_Button).performClick();
        Screens.follow(tradeIn, OrderCallActivity.class);
    }

    @Test
    public void partnerTileOpensTheAppOrElseItsStorePage() {
        ServiceActivity services = openServices();
        tap(services, ServiceCategory.INTEGRATION);
        // The first partner app is not installed, so the tile opens a view intent at its store
        // page, whose data names the package as "id=".
        Intent store = shadowOf(services).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("id=" + AppConfig.integrationPackage));

        // The second partner app is installed.
        String partner = AppConfig.integrationPackage2;
        PackageInfo info = new PackageInfo();
        info.packageName = partner;
        // Installs the second partner app and registers its launcher activity, so the package
        // manager can resolve a launch intent for it.
        shadowOf(services.getPackageManager()).installPackage(info);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = partner;
        main.activityInfo.name = partner + ".MainActivity";
        shadowOf(services.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(partner), main);
        tap(services, ServiceCategory.INTEGRATION_2);
        Intent opened = shadowOf(services).getNextStartedActivity();
        assertNotNull(opened);
        // A launch intent may name the app by component or only by package, so whichever is set is
        // compared.
        assertEquals(AppConfig.integrationPackage2, opened.getComponent() != null ? opened.getComponent().getPackageName() : opened.getPackage());
    }
}
