/*
 * Runs the services dashboard: a two-column grid of tiles, one per enabled service, where each
 * tile carries a ServiceCategory id and a tap opens the matching screen, external app or dialog.
 * onCreate builds the tile list from AppConfig through ServiceItemFactory, which parses a
 * comma-separated list of category names and asks one provider per name for zero or more tiles.
 * The items list and adapter built there are read later by the click handler and by the history
 * indicator stream subscribed in each onResume, so tiles must exist before onResume runs. A dealer
 * fetched in the background for mono-dealer builds is attached to stock, catalog and registration
 * intents once it arrives. ServiceBookLauncher routes service book taps by profile state and by
 * the user's vehicles.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.ralvadex.dm.lib.activities.ServiceBookActivity;
import com.ralvadex.dm.lib.activities.ServiceBookRegistrationActivity;
import com.ralvadex.dm.lib.adapters.DashboardAdapter;
import com.ralvadex.dm.lib.dialogs.CarSelectDialog;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.domain.DashboardItem;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.network.DmService;
import com.ralvadex.dm.lib.loyalty.LoyaltyService;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Relies on BaseActivity for getNavigationMenu, getLoadingDialog, addSubscription and showContent,
 * and supplies the layout through getContentLayoutId.
 */
public class ServiceActivity extends BaseActivity {
    private boolean compactLayout = true;
    /**
     * Tiles in grid order; the click handler indexes this list by grid position, so it must stay
     * the same list that setupGrid hands to the adapter.
     */
    List<DashboardItem> items;
    /**
     * Created at the end of onCreate; only tile taps use it, and those cannot happen before
     * onCreate returns.
     */
    ServiceBookLauncher bookLauncher;
    private DashboardAdapter adapter;
    private DmService dealersApi;
    /**
     * Stays null unless AppConfig.isMonoDealer is set and the dealer request succeeds with a
     * non-empty list; a tap before the response arrives sends no init_dealer extra.
     */
    Dealer dealer = null;
    /**
     * Same singleton the history tile provider reads for its initial indicator, so the first draw
     * and the onResume stream share one source.
     */
    private ServiceRepository dashboardRepository = ServiceRepository.getInstance();

    @Override
    protected String getScreenName() {
        return "Services";
    }

    /**
     * Order matters: buildTiles creates items and the adapter that setHistoryIndicator needs once
     * onResume subscribes, and the dealer request starts only after the service object exists.
     */
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        getNavigationMenu().selectTab(R.id.BottomMenu_Service);
        buildTiles();
        dealersApi = new DmService(this);
        loadDealer();
        bookLauncher = new ServiceBookLauncher();
    }

    /**
     * Subscribes again on every resume so the history tile's indicator follows the repository;
     * results move to the main thread because setHistoryIndicator changes adapter items and calls
     * notifyDataSetChanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // errors of the history indicator stream are ignored
        addSubscription(dashboardRepository.getHistoryIfEnabled().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> setHistoryIndicator(state), throwable -> {
        }));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected boolean shouldShowChatButton() {
        return true;
    }

    /**
     * Under AppConfig.kmr the compact builder lays out only the configured or default list; the
     * full builder also processes INTEGRATION and QR_CODE first and SEASON_WORKS and INTEGRATION_2
     * last. setupGrid must follow, since it wraps whichever list was built.
     */
    protected void buildTiles() {
        compactLayout = AppConfig.kmr;
        if (AppConfig.kmr)
            items = ServiceItemFactory.buildCompactItems(AppConfig.serviceItems, getResources());
        else
            items = ServiceItemFactory.buildItems(AppConfig.serviceItems, getResources());

        setupGrid();
        showContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Home returns to the news screen; the history entry opens ServiceHistoryActivity only when
     * DealerUtils.checkLocationServices passes. Every selection still reaches the superclass
     * handler, and its return value is passed back.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DealerUtils.openNewsActivity(ServiceActivity.this);
        } else if (item.getItemId() == R.id.ActivityService_Menu_History) {
            Intent historyIntent = new Intent(ServiceActivity.this, ServiceHistoryActivity.class);
            if (DealerUtils.checkLocationServices(this))
                startActivity(historyIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Linear scan of the adapter for the first tile whose code equals HISTORY's id. Returns null
     * when no history tile was built, for example when AppConfig.serviceHistory is off or HISTORY
     * is absent from the configured list.
     */
    private DashboardItem findHistoryItem() {
        for (int i = 0; i < adapter.getCount(); i++) {
            DashboardItem item = adapter.getItemAt(i);
            if (item.getCode() == ServiceCategory.HISTORY.getId())
                return item;
        }
        return null;
    }

    /**
     * Does nothing without a history tile; otherwise it sets the tile's flag and redraws the whole
     * grid so the change shows.
     */
    private void setHistoryIndicator(final boolean state) {
        DashboardItem item = findHistoryItem();
        if (item != null) {
            item.setDrawIndicatorFlag(state);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only for mono-dealer builds and keeps the first dealer of the response; an empty list
     * leaves dealer null. The result lands asynchronously in the listener, so dealer may still be
     * null when the first taps arrive.
     */
    private void loadDealer() {
        if (AppConfig.isMonoDealer)
            dealersApi.getDealers(null, null, true, true, new BaseRequestListener<Dealer.DealersList>(this) {

                @Override
                public void onSuccess(Dealer.DealersList dealersList) {
                    if (dealersList.list.size() > 0)
                        dealer = dealersList.list.get(0);
                }
            });
    }

    /**
     * Builds the adapter over items, fixes the grid at two columns and installs the tap
     * dispatcher. The dispatcher compares the tapped tile's code against ServiceCategory ids
     * branch by branch.
     */
    private void setupGrid() {
        adapter = new DashboardAdapter(this, items);
        GridView grid = (GridView) findViewById(R.id.ActivityService_PanelButtons);
        // The column count is the same in both layouts; only the background colour depends on kmr.
        grid.setNumColumns(2);
        grid.setAdapter(adapter);
        if (AppConfig.kmr)
            grid.setBackgroundColor(ContextCompat.getColor(this, R.color.app_pure_white));

        grid.setOnItemClickListener((parent, view, position, id) -> {
            // No tile does anything unless there is a network (DealerUtils.checkInternetOrShowError).
            if (DealerUtils.checkInternetOrShowError(this)) {
                // position comes from the grid, which shows exactly the items list given to the
                // adapter, so it indexes the tapped tile.
                int code = items.get(position).getCode();
                // HISTORY mirrors the options menu entry: the screen opens only when the location
                // services check passes.
                if (code == ServiceCategory.HISTORY.getId()) {
                    Intent historyIntent = new Intent(this, ServiceHistoryActivity.class);
                    if (DealerUtils.checkLocationServices(this))
                        startActivity(historyIntent);
                } else if (code == ServiceCategory.WORK_ORDER.getId()) {
                    startActivity(new Intent(this, WorkOrderActivity.class));
                } else if (code == ServiceCategory.FINES.getId()) {
                    Intent finesIntent = new Intent(this, FinesTaxesCheckActivity.class);
                    // An incomplete profile sends the user to the profile screen under request
                    // code 567. onActivityResult opens the fines screen when that screen returns
                    // RESULT_OK.
                    if (AppUtils.isProfileComplete(this))
                        startActivity(finesIntent);
                    else
                        // the profile has to be filled in first, see onActivityResult
                        startActivityForResult(AppUtils.getProfileIntent(this), 567);
                } else if (code == ServiceCategory.CAR_CREDIT.getId()) {
                    startActivity(new Intent(this, CarCreditActvity.class));
                } else if (code == ServiceCategory.CAR_INSURANCE.getId()) {
                    startActivity(new Intent(this, CarInsuranceActivity.class));
                } else if (code == ServiceCategory.ORDER_CALL.getId()) {
                    startActivity(new Intent(this, OrderCallActivity.class));
                } else if (code == ServiceCategory.PAYMENT.getId()) {
                    Intent paymentIntent = new Intent(this, PaymentActivity.class);
                    // The analytics event is sent only when the location check passes, that is,
                    // only for payments that actually open.
                    if (DealerUtils.checkLocationServices(this)) {
                        AnalyticsTracker.instance.trackEvent("PaymentFromServices");
                        startActivity(paymentIntent);
                    }
                } else if (code == ServiceCategory.INDICATORS.getId() && AppConfig.kmr) {
                    startActivity(new Intent(this, IndicatorsActivity.class));
                } else if (code == ServiceCategory.INDICATORS.getId()) {
                    startActivity(new Intent(this, IndicatorsNewActivity.class));
                } else if (code == ServiceCategory.SEASON_WORKS.getId()) {
                    startActivity(new Intent(this, SeasonWorksActivity.class));
                } else if (code == ServiceCategory.AUTO_PARTS.getId()) {
                    startActivity(new Intent(this, ServiceAutoParts.class));
                } else if (code == ServiceCategory.QR_CODE.getId()) {
                    // The loyalty detail screen needs a selected card; without one an information
                    // dialog is shown instead.
                    if (LoyaltyService.getInstance().hasSelectedCard())
                        startActivity(new Intent(this, LoyalityDetailActivity.class));
                    else
                        new InformationDialog(this, R.string.Loyality_ServiceMessage).showDialog();
                } else if (code == ServiceCategory.INTEGRATION.getId()) {
                    // The analytics event is sent only in kmr builds; the app or store page opens
                    // either way.
                    if (AppConfig.kmr)
                        AnalyticsTracker.instance.trackEvent("RemotoButtonOnServicesScreenClicked");
                    // Opens the integration app when it is installed, otherwise its store page.
                    // The same pattern applies to INTEGRATION_2 with integrationPackage2.
                    if (AppUtils.isPackageInstalled(this, AppConfig.integrationPackage))
                        AppUtils.openIntegrationApp(this);
                    else
                        AppUtils.openIntegrationStorePage(this);
                } else if (code == ServiceCategory.INTEGRATION_2.getId()) {
                    if (AppConfig.kmr)
                        AnalyticsTracker.instance.trackEvent("KiaWayClicked");
                    if (AppUtils.isPackageInstalled(this, AppConfig.integrationPackage2))
                        AppUtils.launchApp(this, AppConfig.integrationPackage2);
                    else
                        AppUtils.openStorePage(this, AppConfig.integrationPackage2);
                } else if (code == ServiceCategory.ACCESSORIES.getId()) {
                    // The accessories tile opens the stock screen with at most one tab,
                    // ACCESSORIES; see buildStockIntent(true).
                    startActivity(buildStockIntent(true));
                } else if (code == ServiceCategory.SERVICE_BOOK.getId()) {
                    // Profile and vehicle checks happen inside ServiceBookLauncher.
                    bookLauncher.openServiceBook();
                } else if (code == ServiceCategory.CUSTOM_SERVICE.getId()) {
                    // With toyotaCity off, tapping this tile does nothing.
                    if (AppConfig.toyotaCity)
                        startActivity(new Intent(this, ToyotaCityTradeInActivity.class));
                } else {
                    // Codes without their own branch end up here: TO, SO, TD, the catalog codes
                    // and the site codes. All three targets below receive the tile code as the
                    // state extra and, once loaded, the dealer.
                    Intent intent;
                    // TO, SO and TD all open ServiceRegistrationActivity, which gets the tapped
                    // code through the state extra.
                    if (code != ServiceCategory.SO.getId() && code != ServiceCategory.TO.getId() && code != ServiceCategory.TD.getId()) {
                        // The stock screen is chosen only when the code is not a site code, kmr is
                        // off, and the tapped catalog is not set to old stocks. Example:
                        // CATALOG_NEW with oldStocksNew and serviceCatalogNew both true fails the
                        // third test and opens ServiceCatalogActivity; with oldStocksNew false it
                        // goes to stock. Under kmr every code reaching here opens
                        // ServiceCatalogActivity.
                        if (code != ServiceCategory.CUSTOM_SITE.getId() && code != ServiceCategory.CUSTOM_SITE_2.getId() && code != ServiceCategory.SITE.getId()
                                && !AppConfig.kmr && (code != ServiceCategory.CATALOG_NEW.getId()
                                || !AppConfig.oldStocksNew || !AppConfig.serviceCatalogNew) && (code
                                != ServiceCategory.CATALOG_OLD.getId() || !AppConfig.oldStocksOld
                                || !AppConfig.serviceCatalogOld)) {
                            // When used stocks are not a separate service, both catalog tiles open
                            // the combined tab set from buildStockIntent(false); otherwise the
                            // tapped catalog gets a single tab of its own.
                            if (!AppConfig.usedStocksAsSeparateService) {
                                intent = buildStockIntent(false);
                            } else {
                                intent = new Intent(this, StockActivity.class);
                                ArrayList<StockActivity.StockCategory> tabs = new ArrayList<>();
                                // Only the two catalog codes add a tab; any other code reaching
                                // this point would pass an empty list.
                                if (code == ServiceCategory.CATALOG_NEW.getId())
                                    tabs.add(StockActivity.StockCategory.NEW_CARS);
                                else if (code == ServiceCategory.CATALOG_OLD.getId())
                                    tabs.add(StockActivity.StockCategory.USED_CARS);
                                intent.putExtra(StockActivity.EXTRA_CATEGORIES, tabs);
                            }
                        } else {
                            intent = new Intent(this, ServiceCatalogActivity.class);
                        }
                    } else {
                        intent = new Intent(this, ServiceRegistrationActivity.class);
                    }
                    // The raw ServiceCategory id travels as state, so renumbering the enum changes
                    // what the receiving screens get.
                    intent.putExtra("state", code);
                    if (dealer != null)
                        intent.putExtra("init_dealer", dealer);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a StockActivity intent whose EXTRA_CATEGORIES list decides which tabs open and in
     * what order. For the accessories tile only ACCESSORIES can be added, and it is left out when
     * stocksAccessories is off, leaving an empty list.
     */
    private Intent buildStockIntent(final boolean justAccessories) {
        Intent intent = new Intent(this, StockActivity.class);

        ArrayList<StockActivity.StockCategory> tabs = new ArrayList<>();

        if (justAccessories) {
            if (AppConfig.stocksAccessories)
                tabs.add(StockActivity.StockCategory.ACCESSORIES);
        } else {
            // A catalog gets a stock tab only when it is enabled and not routed to old stocks, the
            // same condition that sends a catalog tap here instead of to ServiceCatalogActivity.
            if (AppConfig.serviceCatalogNew && !AppConfig.oldStocksNew)
                tabs.add(StockActivity.StockCategory.NEW_CARS);
            if (AppConfig.serviceCatalogOld && !AppConfig.oldStocksOld)
                tabs.add(StockActivity.StockCategory.USED_CARS);
            // The swap needs both car tabs; with one tab there is nothing to reorder. Example:
            // both tabs present and changeStockTabsOrder on gives USED_CARS, NEW_CARS.
            if (AppConfig.changeStockTabsOrder && tabs.size() == 2) {
                StockActivity.StockCategory packet = tabs.get(1);
                tabs.set(1, tabs.get(0));
                tabs.set(0, packet);
            }
            // Accessories join the car tabs only when they are not a tile of their own. They are
            // added after the swap, so they stay last: for example USED_CARS, NEW_CARS,
            // ACCESSORIES.
            if (AppConfig.stocksAccessories && !AppConfig.stocksAccessoriesAsSeparateService)
                tabs.add(StockActivity.StockCategory.ACCESSORIES);
        }
        intent.putExtra(StockActivity.EXTRA_CATEGORIES, tabs);
        return intent;
    }

    /**
     * Handles the return from the profile screen started by the fines tile. Any result other than
     * RESULT_OK, such as a cancel, leaves the user here; the profile is not checked again before
     * fines opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 567 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, FinesTaxesCheckActivity.class));
        }
    }

    /**
     * Inner class so it can start screens and show dialogs through ServiceActivity.this; the
     * private constructor limits creation to the enclosing activity, which makes one in onCreate.
     */
    final class ServiceBookLauncher {

        /**
         * Holds the most recently shown vehicle picker dialog.
         */
        private CarSelectDialog vehiclePicker;

        private ServiceBookLauncher() {
        }

        /**
         * Records the open in analytics before any check, then sends users with an incomplete
         * profile to service book registration and the rest on to vehicle loading.
         */
        public void openServiceBook() {
            Analytics.trackServiceBookOpened();
            if (AppUtils.isProfileComplete(ServiceActivity.this))
                openForVehicles();
            else
                ServiceBookRegistrationActivity.start(ServiceActivity.this);
        }

        /**
         * Reached only when the user has two or more vehicles. A vehicle whose VIN is moderated
         * opens its service book by VIN; any other vehicle goes to registration with the whole
         * vehicle object.
         */
        private void showVehiclePicker(final List<UserVehicle> vehicles) {
            Analytics.trackCarSelectShown();
            CarSelectDialog.CarSelectListener selectCarListener = new CarSelectDialog.CarSelectListener() {
                @Override
                public void onCarSelected(final UserVehicle userVehicle) {
                    if (userVehicle.isVinModerated())
                        ServiceBookActivity.start(ServiceActivity.this, userVehicle.vin);
                    else
                        ServiceBookRegistrationActivity.startWithVehicle(ServiceActivity.this, userVehicle);
                }
            };

            vehiclePicker = new CarSelectDialog(ServiceActivity.this, vehicles, selectCarListener, true);
            vehiclePicker.show();
        }

        /**
         * Shows the loading dialog, then takes only the first emission of the vehicles source, so
         * later updates do not reopen screens. No vehicles opens registration, one vehicle opens
         * its book or registration depending on moderation, and several open the picker. Errors
         * are passed to ActivityErrorSubscriber; the dialog is hidden in onNext.
         */
        private void openForVehicles() {
            ServiceActivity.this.getLoadingDialog().show();
            UserRepository.getInstance().getVehiclesState().buildSource().first().observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivityErrorSubscriber<List<UserVehicle>>(ServiceActivity.this) {
                @Override
                public void onNext(final List<UserVehicle> vehicles) {
                    // Hidden before routing because every branch leaves for another screen or a
                    // dialog.
                    ServiceActivity.this.getLoadingDialog().hide();
                    if (vehicles.isEmpty()) {
                        ServiceBookRegistrationActivity.start(ServiceActivity.this);
                    } else if (vehicles.size() == 1) {
                        UserVehicle vehicle = vehicles.get(0);
                        if (vehicle.isVinModerated()) {
                            ServiceBookActivity.start(ServiceActivity.this, vehicle.vin);
                        } else {
                            // A single unmoderated vehicle is passed by VIN, whereas the picker
                            // passes the whole vehicle object.
                            ServiceBookRegistrationActivity.startWithVin(ServiceActivity.this, vehicle.vin);
                        }
                    } else {
                        showVehiclePicker(vehicles);
                    }
                }
            });
        }


    }

    /**
     * Constant names are the tokens of the comma-separated service lists that ServiceItemFactory
     * reads through valueOf, so renaming a constant changes the accepted config. Ids are the tile
     * codes compared in the click handler and sent as the state extra; they run from 0 to 24 in
     * declaration order.
     */
    public enum ServiceCategory {
        STOCK_CATALOG(0), CATALOG_NEW(1), CATALOG_OLD(2), TO(3), SO(4), TD(5), HISTORY(6),
        CAR_CREDIT(7), CAR_INSURANCE(8), ORDER_CALL(9), AUTO_PARTS(10), WORK_ORDER(11),
        FINES(12), INTEGRATION(13), SITE(14), INDICATORS(15), PAYMENT(16), SEASON_WORKS(17),
        QR_CODE(18), CUSTOM_SITE(19), ACCESSORIES(20), INTEGRATION_2(21), SERVICE_BOOK(22),
        CUSTOM_SERVICE(23), CUSTOM_SITE_2(24);

        ServiceCategory(int id) {
            this.id = id;
        }

        private int id;

        public int getId() {
            return id;
        }
    }

    /**
     * Turns a comma-separated list of category names into tiles: each name is parsed to a
     * ServiceCategory, its provider is looked up, and the provider's tiles, often none, are
     * appended in list order. Providers read AppConfig on every call, so a disabled flag yields an
     * empty list rather than an error.
     */
    private static class ServiceItemFactory {

        /**
         * One provider per category; each call returns a new list, which may be empty.
         */
        private interface ItemProvider {
            List<DashboardItem> provideItems(Resources res);
        }

        /**
         * Registered under STOCK_CATALOG, yet its tiles carry CATALOG_NEW or CATALOG_OLD codes.
         * The first block adds at most one catalog tile and the second up to two.
         */
        private static final ItemProvider newCatalogProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.canShowOldStocks() && AppConfig.hasServiceCatalog()) {
                    String catalogName;
                    // New-only uses the Service_New strings, old-only the Service_Old strings, and
                    // any other combination the Stocks catalog strings. moto is checked before brp
                    // throughout, so moto wins when both are set.
                    if (AppConfig.isNewCatalogOnly() && !AppConfig.isOldCatalogOnly()) {
                        if (AppConfig.moto)
                            catalogName = res.getString(R.string.Service_NewMoto);
                        else if (AppConfig.brp)
                            catalogName = res.getString(R.string.Service_NewBRP);
                        else
                            catalogName = res.getString(R.string.Service_NewAuto);
                    } else if (AppConfig.isOldCatalogOnly() && !AppConfig.isNewCatalogOnly()) {
                        if (AppConfig.moto)
                            catalogName = res.getString(R.string.Service_OldMoto);
                        else if (AppConfig.brp)
                            catalogName = res.getString(R.string.Service_OldBRP);
                        else
                            catalogName = res.getString(R.string.Service_OldAuto);
                    } else {
                        if (AppConfig.moto)
                            catalogName = res.getString(R.string.Stocks_MotoCatalog);
                        else if (AppConfig.brp)
                            catalogName = res.getString(R.string.Stocks_BRPCatalog);
                        else
                            catalogName = res.getString(R.string.Stocks_CarCatalog);
                    }
                    int cIcon = R.drawable.nophotocar;
                    if (AppConfig.moto)
                        cIcon = R.drawable.icon_moto_new;
                    else if (AppConfig.brp)
                        cIcon = R.drawable.icon_brp_new;

                    // If both catalog helpers are true, the new-catalog branch wins and the tile
                    // carries CATALOG_NEW with the combined title; if neither is true, this block
                    // adds nothing even though a title was chosen.
                    if (AppConfig.isNewCatalogOnly()) {
                        items.add(new DashboardItem(cIcon, catalogName, ServiceCategory.CATALOG_NEW.getId()));
                    } else if (AppConfig.isOldCatalogOnly())
                        items.add(new DashboardItem(cIcon, catalogName, ServiceCategory.CATALOG_OLD.getId()));
                }

                // Separate new and used tiles for catalogs that use old stocks;
                // usedStocksAsSeparateService on its own is enough to add the used tile.
                if (AppConfig.isNewCatalogWithOldStocks() || AppConfig.isOldCatalogWithOldStocks() || AppConfig.usedStocksAsSeparateService) {
                    if (AppConfig.isNewCatalogWithOldStocks()) {
                        int nIcon = R.drawable.nophotocar;
                        if (AppConfig.moto)
                            nIcon = R.drawable.icon_moto_new;
                        else if (AppConfig.brp)
                            nIcon = R.drawable.icon_brp_new;

                        String title = AppConfig.moto ? res.getString(R.string.Service_NewMoto) : AppConfig.brp ? res.getString(R.string.Service_NewBRP) : res.getString(R.string.Service_NewAuto);
                        items.add(new DashboardItem(nIcon, title, ServiceCategory.CATALOG_NEW.getId()));
                    }
                    if (AppConfig.isOldCatalogWithOldStocks() || AppConfig.usedStocksAsSeparateService) {
                        // For brp the used icon stays icon_old_cars; only moto changes it.
                        int oIcon = R.drawable.icon_old_cars;
                        if (AppConfig.moto)
                            oIcon = R.drawable.icon_moto_old;
                        else if (AppConfig.brp)
                            oIcon = R.drawable.icon_old_cars;
                        String title = AppConfig.moto ? res.getString(R.string.Service_OldMoto) : AppConfig.brp ? res.getString(R.string.Service_OldBRP) : res.getString(R.string.Service_OldAuto);
                        items.add(new DashboardItem(oIcon, title, ServiceCategory.CATALOG_OLD.getId()));
                    }
                }
                return items;
            }
        };

        private static final ItemProvider tradeInProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                // This and the following single-flag providers share one pattern: one tile with a
                // fixed icon, title and code when their AppConfig flag is on, otherwise an empty
                // list.
                if (AppConfig.serviceTo)
                    items.add(new DashboardItem(DealerUtils.getServiceIconRes(DealerUtils.ServiceType.TO), res.getString(R.string.Service_TO), ServiceCategory.TO.getId()));
                return items;
            }
        };

        private static final ItemProvider serviceOrderProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.serviceSo)
                    items.add(new DashboardItem(DealerUtils.getServiceIconRes(DealerUtils.ServiceType.SO), res.getString(R.string.Service_Title), ServiceCategory.SO.getId()));
                return items;
            }
        };

        private static final ItemProvider testDriveProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.serviceTd)
                    items.add(new DashboardItem(DealerUtils.getServiceIconRes(DealerUtils.ServiceType.TD), res.getString(R.string.Service_TestDrive), ServiceCategory.TD.getId()));
                return items;
            }
        };

        private static final ItemProvider historyProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.serviceHistory) {
                    // Starts with the repository's not-reviewed state so the indicator is right on
                    // first draw; onResume's stream updates it afterwards through
                    // setHistoryIndicator.
                    DashboardItem historyItem = new DashboardItem(R.drawable.icon_history, res.getString(R.string.Service_Book), ServiceCategory.HISTORY.getId());
                    historyItem.setDrawIndicatorFlag(ServiceRepository.getInstance().hasNotReviewedItems());
                    items.add(historyItem);
                }
                return items;
            }
        };

        private static final ItemProvider creditProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.credit) {
                    // Credit title follows the same moto, then brp, then auto order as the catalog
                    // titles.
                    String title = AppConfig.moto ? res.getString(R.string.Service_MotoCredit) : AppConfig.brp ? res.getString(R.string.Service_BRPCredit) : res.getString(R.string.Service_AutoCredit);
                    items.add(new DashboardItem(DealerUtils.getServiceIconRes(DealerUtils.ServiceType.CREDIT), title, ServiceCategory.CAR_CREDIT.getId()));
                }
                return items;
            }
        };

        private static final ItemProvider insuranceProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.insurance)
                    items.add(new DashboardItem(DealerUtils.getServiceIconRes(DealerUtils.ServiceType.INSURANCE), res.getString(R.string.Service_AutoInsurance), ServiceCategory.CAR_INSURANCE.getId()));
                return items;
            }
        };

        private static final ItemProvider orderCallProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.serviceCallback)
                    items.add(new DashboardItem(DealerUtils.getServiceIconRes(DealerUtils.ServiceType.CALL_ME), res.getString(R.string.Service_OrderCall), ServiceCategory.ORDER_CALL.getId()));
                return items;
            }
        };

        private static final ItemProvider autoPartsProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.serviceAutoParts) {
                    // Only moto has its own parts title; brp falls back to the auto title.
                    String title = res.getString(AppConfig.moto ? R.string.Service_MotoParts : R.string.Service_AutoParts);
                    items.add(new DashboardItem(R.drawable.auto_parts, title, ServiceCategory.AUTO_PARTS.getId()));
                }
                return items;
            }
        };

        private static final ItemProvider workOrderProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.openWorkorder)
                    items.add(new DashboardItem(R.drawable.order, res.getString(R.string.Service_WorkOrder), ServiceCategory.WORK_ORDER.getId()));
                return items;
            }
        };

        private static final ItemProvider finesProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.fines)
                    items.add(new DashboardItem(R.drawable.fines, res.getString(R.string.Service_Fines), ServiceCategory.FINES.getId()));
                return items;
            }
        };

        private static final ItemProvider integrationProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.integrationButton)
                    items.add(new DashboardItem(R.drawable.rem_logo, res.getString(R.string.Service_INTEGRAION), ServiceCategory.INTEGRATION.getId()));
                return items;
            }
        };

        private static final ItemProvider integration2Provider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.integrationButton2)
                    items.add(new DashboardItem(R.drawable.icon_integration2, res.getString(R.string.Service_INTEGRAION_2), ServiceCategory.INTEGRATION_2.getId()));
                return items;
            }
        };

        private static final ItemProvider siteProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.serviceSite) {
                    // The site tile always uses the auto catalog title; only its icon follows moto
                    // or brp.
                    String title = res.getString(R.string.Service_CatalogAuto);
                    int sIcon = R.drawable.nophotocar;
                    if (AppConfig.moto)
                        sIcon = R.drawable.icon_moto_new;
                    else if (AppConfig.brp)
                        sIcon = R.drawable.icon_brp_new;
                    items.add(new DashboardItem(sIcon, title, ServiceCategory.SITE.getId()));
                }
                return items;
            }
        };

        private static final ItemProvider indicatorsProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.indicatorPanel)
                    items.add(new DashboardItem(R.drawable.ic_indicator, res.getString(R.string.Service_Indicators), ServiceCategory.INDICATORS.getId()));
                return items;
            }
        };

        private static final ItemProvider paymentProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.payment)
                    items.add(new DashboardItem(R.drawable.ic_payment, res.getString(R.string.Service_Payment), ServiceCategory.PAYMENT.getId()));
                return items;
            }
        };

        private static final ItemProvider seasonWorksProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.seasonsWorks)
                    items.add(new DashboardItem(R.drawable.season_works, res.getString(R.string.Service_SeasonsWorks), ServiceCategory.SEASON_WORKS.getId()));
                return items;
            }
        };

        private static final ItemProvider qrCodeProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.loyality)
                    items.add(new DashboardItem(R.drawable.icon_qr, res.getString(R.string.Loyality_Title), ServiceCategory.QR_CODE.getId()));
                return items;
            }
        };

        private static final ItemProvider customSiteProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.customSite) {
                    String title = res.getString(R.string.Service_CustomSite);
                    items.add(new DashboardItem(R.drawable.icon_custom_site, title, ServiceCategory.CUSTOM_SITE.getId()));
                }
                return items;
            }
        };

        private static final ItemProvider customSite2Provider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.customSite2) {
                    String title = res.getString(R.string.Service_CustomSite2);
                    items.add(new DashboardItem(R.drawable.icon_custom_site2, title, ServiceCategory.CUSTOM_SITE_2.getId()));
                }
                return items;
            }
        };

        private static final ItemProvider accessoriesProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                // Needs both flags, the exact complement of buildStockIntent adding ACCESSORIES to
                // the car tabs, so with stocksAccessories on, accessories appear either as this
                // tile or as a stock tab, not both.
                if (AppConfig.stocksAccessories && AppConfig.stocksAccessoriesAsSeparateService)
                    items.add(new DashboardItem(R.drawable.service_accessories, res.getString(R.string.Service_Accessories), ServiceCategory.ACCESSORIES.getId()));
                return items;
            }
        };

        private static final ItemProvider serviceBookProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.serviceBook)
                    items.add(new DashboardItem(R.drawable.icon_service_book, res.getString(R.string.Service_ServiceBook), ServiceCategory.SERVICE_BOOK.getId()));
                return items;
            }
        };

        private static final ItemProvider customServiceProvider = new ItemProvider() {
            @Override
            public List<DashboardItem> provideItems(final Resources res) {
                List<DashboardItem> items = new ArrayList<>();
                if (AppConfig.customService){
                    String title = res.getString(R.string.Service_CustomService);
                    items.add(new DashboardItem(R.drawable.icon_custom_service, title, ServiceCategory.CUSTOM_SERVICE.getId()));
                }
                return items;
            }
        };

        /**
         * Lookup table from category to provider, filled once in the static block. Only names
         * listed there may appear in a service list: CATALOG_NEW and CATALOG_OLD have no entry, so
         * get returns null and addCategoryItems fails with a NullPointerException.
         */
        private static Map<ServiceCategory, ItemProvider> providersByCategory = new HashMap<>();

        static {
            providersByCategory.put(ServiceCategory.STOCK_CATALOG, newCatalogProvider);
            providersByCategory.put(ServiceCategory.TO, tradeInProvider);
            providersByCategory.put(ServiceCategory.SO, serviceOrderProvider);
            providersByCategory.put(ServiceCategory.TD, testDriveProvider);
            providersByCategory.put(ServiceCategory.HISTORY, historyProvider);
            providersByCategory.put(ServiceCategory.CAR_CREDIT, creditProvider);
            providersByCategory.put(ServiceCategory.CAR_INSURANCE, insuranceProvider);
            providersByCategory.put(ServiceCategory.ORDER_CALL, orderCallProvider);
            providersByCategory.put(ServiceCategory.AUTO_PARTS, autoPartsProvider);
            providersByCategory.put(ServiceCategory.WORK_ORDER, workOrderProvider);
            providersByCategory.put(ServiceCategory.FINES, finesProvider);
            providersByCategory.put(ServiceCategory.INTEGRATION, integrationProvider);
            providersByCategory.put(ServiceCategory.INTEGRATION_2, integration2Provider);
            providersByCategory.put(ServiceCategory.SITE, siteProvider);
            providersByCategory.put(ServiceCategory.INDICATORS, indicatorsProvider);
            providersByCategory.put(ServiceCategory.PAYMENT, paymentProvider);
            providersByCategory.put(ServiceCategory.SEASON_WORKS, seasonWorksProvider);
            providersByCategory.put(ServiceCategory.QR_CODE, qrCodeProvider);
            providersByCategory.put(ServiceCategory.CUSTOM_SITE, customSiteProvider);
            providersByCategory.put(ServiceCategory.CUSTOM_SITE_2, customSite2Provider);
            providersByCategory.put(ServiceCategory.ACCESSORIES, accessoriesProvider);
            providersByCategory.put(ServiceCategory.SERVICE_BOOK, serviceBookProvider);
            providersByCategory.put(ServiceCategory.CUSTOM_SERVICE, customServiceProvider);
        }

        /**
         * Full layout: INTEGRATION and QR_CODE are always processed first and SEASON_WORKS and
         * INTEGRATION_2 last, around the configured list, or the default list when
         * AppUtils.isEmptyString reports it empty. A name repeated across these lists yields two
         * tiles, since each provider call builds new items.
         */
        public static List<DashboardItem> buildItems(final String servicesFullList, final Resources res) {
            List<DashboardItem> items = new ArrayList<>();

            addCategoryItems("INTEGRATION,QR_CODE", res, items);
            addCategoryItems( AppUtils.isEmptyString(servicesFullList) ?
                            "TD,TO,SO,HISTORY,STOCK_CATALOG,ACCESSORIES,INDICATORS,SERVICE_BOOK,SITE,CUSTOM_SITE,CUSTOM_SITE_2,AUTO_PARTS,WORK_ORDER," +
                            "CAR_INSURANCE,CAR_CREDIT,ORDER_CALL,FINES,PAYMENT,CUSTOM_SERVICE"
                            : servicesFullList
                    , res, items);
            // The space after the comma is harmless because parseCategories trims each name.
            addCategoryItems("SEASON_WORKS, INTEGRATION_2", res, items);
            return items;
        }

        /**
         * Compact layout: only the configured or default list, without the fixed leading and
         * trailing categories of buildItems.
         */
        public static List<DashboardItem> buildCompactItems(final String servicesCompactList, final Resources res) {
            List<DashboardItem> items = new ArrayList<>();

            addCategoryItems( AppUtils.isEmptyString(servicesCompactList) ?
                            "TD,TO,SO,HISTORY,STOCK_CATALOG,ACCESSORIES,INDICATORS,SERVICE_BOOK,SITE,CUSTOM_SITE,CUSTOM_SITE_2,AUTO_PARTS,WORK_ORDER," +
                                    "CAR_INSURANCE,CAR_CREDIT,ORDER_CALL,FINES,PAYMENT,CUSTOM_SERVICE"
                            : servicesCompactList
                    , res, items);

            return items;
        }

        /**
         * Splits on commas, skips empty entries such as the middle of "TD,,TO", trims the rest and
         * converts by exact constant name. Enum.valueOf throws IllegalArgumentException for an
         * unknown or differently cased name such as "td", so one bad token fails the whole build.
         */
        private static List<ServiceCategory> parseCategories(final String s) {
            String[] categories = s.split(",");
            List<ServiceCategory> result = new ArrayList<>();
            for (String category : categories)
                if (!AppUtils.isEmptyString(category)) {
                    ServiceCategory value = ServiceCategory.valueOf(category.trim());
                    if (value != null)
                        result.add(value);
                }

            return result;
        }

        /**
         * Appends in the order of the parsed list, so the config string fixes the tile order on
         * screen.
         */
        private static void addCategoryItems(final String categoryList, final Resources res, final List<DashboardItem> destination) {
            for (ServiceCategory category : parseCategories(categoryList))
                destination.addAll(providersByCategory.get(category).provideItems(res));
        }
    }
}
