/*
 * Hosts a road-assistance fragment and, when AppConfig.gas is set, three gas-station screens: a
 * map, a list and a single station. Each screen has its own sibling container, and switching only
 * changes which container is visible, so fragments stay attached once created.
 * replaceContentLayout is the central switch. It records the previous tab, restyles the toolbar,
 * shows the matching container and creates that tab's fragment on first visit. It also rebinds the
 * toolbar's left and right buttons by swapping listener fields that their fixed click handlers
 * delegate to. Tab numbers are 0 road assistance, 1 map, 2 list and any other value the single
 * station (onBackPressed checks 3). Location updates and permission grants go to the
 * road-assistance and map fragments when they exist.
 */
package com.ralvadex.dm.lib;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralvadex.dm.lib.gasstation.GasStationManager;
import com.ralvadex.dm.lib.fragments.GasStationFragment;
import com.ralvadex.dm.lib.fragments.GasStationsListsFragment;
import com.ralvadex.dm.lib.fragments.GasStationsMapFragment;
import com.ralvadex.dm.lib.fragments.RoadAssistFragment;
import com.ralvadex.dm.lib.sys.AnalyticsLogger;
import com.ralvadex.dm.lib.sys.AppConfig;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoadAssistanceActivity extends LocationBaseActivity {

    /**
     * Created on a fresh start, or recovered from the fragment manager after recreation.
     */
    private RoadAssistFragment roadAssistanceFragment;
    private View roadAssistanceContainer;

    /**
     * Toolbar buttons whose icons and actions are reset by every gas tab in replaceContentLayout.
     */
    ImageView leftItem;
    private ImageView leftItemIndicator;
    private ImageView rightItem;

    /**
     * Each stays null until its tab is first shown or it is recovered from saved state;
     * replaceContentLayout uses that null check to decide whether to create it.
     */
    GasStationsMapFragment mapFragment;
    private GasStationsListsFragment listFragment;
    private GasStationFragment gasStationFragment;

    private View mapContainer;
    private View listContainer;
    private View gasStationContainer;

    private TextView roadAssisTab;
    private TextView gasStationTab;
    View filterLayout;

    /**
     * Zero means no icon chosen yet, and the list tab then falls back to the search icon; it holds
     * the back arrow while search is open so the icon survives leaving and re-entering the list
     * tab.
     */
    int searchIconRes;
    /**
     * previousTab is where the station view returns: calling replaceContentLayout(3) while on tab
     * 2 leaves currentTab 3 and previousTab 2, so back or the left arrow goes to the list.
     */
    int currentTab = 0, previousTab = 0;

    /**
     * Non-null once the search pipeline has been subscribed, which keeps later list visits from
     * subscribing the same EditText again.
     */
    private Observable<CharSequence> searchSubscription;

    /**
     * The toolbar buttons' permanent handlers call whichever listener is stored here, so a tab
     * changes button behaviour by replacing these fields.
     */
    View.OnClickListener leftClickListener;
    View.OnClickListener rightClickListener;

    /**
     * Remembered so the map tab can restore the filter indicator after the user visits other tabs.
     */
    private boolean indicatorVisible = false;
    /**
     * Read when the list tab is rebuilt to decide whether the search bar starts shown.
     */
    boolean searchOpen = false;

    @Override
    protected String getScreenName() {
        return "Help";
    }

    @Override
    @SuppressLint("MissingSuperCall") // calling special setup(false)
    protected void onCreate(Bundle
                                    savedInstanceState) {
        // setup is called instead of super.onCreate, with false for its second parameter.
        super.setup(savedInstanceState, false);
        getNavigationMenu().selectTab(R.id.BottomMenu_RoadAssistance);

        if (AppConfig.gas) {
            roadAssisTab = (TextView) findViewById(R.id.Toolbar_RoadAssisTab);
            gasStationTab = (TextView) findViewById(R.id.Toolbar_GasStationTab);

            leftItem = (ImageView) findViewById(R.id.Toolbar_LeftItem);
            leftItemIndicator = (ImageView) findViewById(R.id.Toolbar_LeftItemIndicator);
            rightItem = (ImageView) findViewById(R.id.Toolbar_RightItem);
            // Null-checked because no listener is stored until a gas tab has been laid out.
            leftItem.setOnClickListener(view -> {
                if (leftClickListener != null) {
                    leftClickListener.onClick(view);
                }
            });
            rightItem.setOnClickListener(view -> {
                if (rightClickListener != null) {
                    rightClickListener.onClick(view);
                }
            });

            mapContainer = findViewById(R.id.gas_stations_map_fragment);
            listContainer = findViewById(R.id.gas_stations_lists_fragment);
            gasStationContainer = findViewById(R.id.gas_station_fragment);

            // After recreation the fragment manager has already restored these, so recovering them
            // stops replaceContentLayout from creating a second copy over them.
            if (savedInstanceState != null) {
                mapFragment = (GasStationsMapFragment) getSupportFragmentManager().findFragmentById(R.id.gas_stations_map_fragment);
                listFragment = (GasStationsListsFragment) getSupportFragmentManager().findFragmentById(R.id.gas_stations_lists_fragment);
                gasStationFragment = (GasStationFragment) getSupportFragmentManager().findFragmentById(R.id.gas_station_fragment);
            }

            // Clicking the tab that is already current does nothing, so the layout is not rebuilt
            // and the event is not logged twice.
            roadAssisTab.setOnClickListener(view -> {
                if (currentTab != 0) {
                    replaceContentLayout(0);
                }
            });
            gasStationTab.setOnClickListener(view -> {
                if (currentTab != 1) {
                    replaceContentLayout(1);
                    AnalyticsLogger.logEvent("ScreenOpened", "Type", "GasStations");
                }
            });

            filterLayout = findViewById(R.id.Toolbar_FilterLinear);
        }

        roadAssistanceContainer = findViewById(R.id.road_assistence_fragment);

        // Only a fresh start adds the fragment; after recreation the restored one is looked up
        // instead.
        if (savedInstanceState == null) {
            roadAssistanceFragment = RoadAssistFragment.newInstance();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.road_assistence_fragment, roadAssistanceFragment)
                    .commit();
        } else {
            roadAssistanceFragment = (RoadAssistFragment) getSupportFragmentManager().findFragmentById(R.id.road_assistence_fragment);
        }

        // Runs after both branches above, so a recovered fragment is wired to the location service
        // as well as a new one.
        if (AppConfig.baidu) {
            roadAssistanceFragment.setMapHost(getLocationService());
        }

        // With gas enabled the screen always opens on the map tab, even after recreation, leaving
        // previousTab at 0.
        if (AppConfig.gas) {
            replaceContentLayout(1);
            AnalyticsLogger.logEvent("ScreenOpened", "Type", "GasStations");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_roadassistance;
    }

    @Override
    protected int getToolbarLayoutId() {
        // The gas toolbar layout supplies the tab switches, items and filter views that onCreate
        // looks up.
        return AppConfig.gas ? R.layout.gas_station_toolbar : super.getToolbarLayoutId();
    }

    @Override
    public void onLocationUpdated(Location location) {
        // Each fragment is updated only if it exists; the map fragment exists only after tab 1 has
        // been shown once.
        if (roadAssistanceFragment != null) {
            roadAssistanceFragment.showLocation(location);
        }

        if (mapFragment != null) {
            mapFragment.updateLocation(location);
        }
    }

    @Override
    protected void onLocationPermissionGranted() {
        if (roadAssistanceFragment != null) {
            roadAssistanceFragment.enableMyLocation();

        }

        if (mapFragment != null) {
            mapFragment.enableMyLocation();
        }
    }

    /**
     * Uses the toolbar and container views that onCreate finds only when AppConfig.gas is set. The
     * tab-specific branches run after the shared styling, and the two checks at the end override
     * them.
     */
    public void replaceContentLayout(int tab) {
        // previousTab must take the old value before currentTab is overwritten.
        previousTab = currentTab;
        currentTab = tab;
        // Tab 0 gets one toolbar styling with its buttons hidden and the shadow shown; every other
        // tab value gets the other styling.
        if (currentTab == 0) {
            roadAssisTab.setBackgroundResource(R.drawable.switch_bar_left);
            roadAssisTab.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.tab_text_inactive));

            gasStationTab.setBackgroundResource(R.drawable.switch_bar_pressed_right);
            gasStationTab.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.tab_text_active));

            leftItem.setVisibility(View.INVISIBLE);
            leftItemIndicator.setVisibility(View.INVISIBLE);
            rightItem.setVisibility(View.INVISIBLE);
            setToolbarShadowVisible(true);

        } else {
            roadAssisTab.setBackgroundResource(R.drawable.switch_bar_pressed_left);
            roadAssisTab.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.tab_text_active));

            gasStationTab.setBackgroundResource(R.drawable.switch_bar_right);
            gasStationTab.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.tab_text_inactive));

            leftItem.setVisibility(View.VISIBLE);
            leftItemIndicator.setVisibility(View.VISIBLE);
            rightItem.setVisibility(View.VISIBLE);
            setToolbarShadowVisible(false);

        }

        // In every branch exactly one of the four containers ends up VISIBLE and the rest GONE.
        if (currentTab == 0) {
            roadAssistanceContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            mapContainer.setVisibility(View.GONE);
            gasStationContainer.setVisibility(View.GONE);
        } else if (currentTab == 1) {
            if (mapFragment == null) { // first time visit
                mapFragment = GasStationsMapFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.gas_stations_map_fragment, mapFragment)
                        .commit();
            }

            roadAssistanceContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            mapContainer.setVisibility(View.VISIBLE);
            gasStationContainer.setVisibility(View.GONE);

            // Restored here because the station view hides the tab switches.
            findViewById(R.id.Toolbar_Switches).setVisibility(View.VISIBLE);
            leftItem.setVisibility(View.VISIBLE);
            // Follows indicatorVisible, which showFilterIndicator and hideFilterIndicator
            // maintain.
            leftItemIndicator.setVisibility(indicatorVisible ? View.VISIBLE : View.INVISIBLE);
            rightItem.setVisibility(View.VISIBLE);

            leftItem.setImageResource(
                    R.drawable.icon_fuel_station
            );
            rightItem.setImageResource(
                    R.drawable.icon_list
            );

            setLeftClickListener(view -> mapFragment.toggleGasTypeSelector());
            setRightClickListener(view -> {
                showListTab();
                AnalyticsLogger.logEvent("GasStationsViewSwitched");
            });
        } else if (currentTab == 2) {
            if (listFragment == null) { // first time visit
                listFragment = GasStationsListsFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.gas_stations_lists_fragment, listFragment)
                        .commit();
            }
            // Called on every visit to the list tab, not only when the fragment is first created.
            GasStationManager.getInstance().notifyDataChanged();

            roadAssistanceContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            gasStationContainer.setVisibility(View.GONE);

            findViewById(R.id.Toolbar_Switches).setVisibility(View.VISIBLE);
            leftItem.setVisibility(View.VISIBLE);
            leftItemIndicator.setVisibility(View.INVISIBLE);
            rightItem.setVisibility(View.VISIBLE);

            if (searchIconRes == 0) {
                searchIconRes = R.drawable.ic_search;
            }

            leftItem.setImageResource(
                    searchIconRes
            );
            rightItem.setImageResource(
                    R.drawable.icon_fuel_map
            );

            // Restores the bar to the open or closed state recorded in searchOpen.
            filterLayout.setVisibility(searchOpen ? View.VISIBLE : View.GONE);
            EditText searchText = (EditText) filterLayout.findViewById(R.id.Toolbar_FilterEdit);
            ImageButton clearSearch = (ImageButton) filterLayout.findViewById(R.id.Toolbar_FilterClear);
            searchText.setOnEditorActionListener(
                    (view, actionId, event) -> {
                        // 6 is the "done" IME action
                        if (actionId == 6) {
                            // Returning true consumes the done action after closing the keyboard;
                            // other actions get default handling.
                            hideKeyboard(searchText);
                            return true;
                        }
                        return false;
                    }
            );
            // The stored query is put back into the box; on visits after the first, the existing
            // pipeline sees this as a text change.
            searchText.setText(GasStationManager.getInstance().getSearchQuery());
            // Clearing emits an empty string through the pipeline, which stores "" as the query
            // and searches with it.
            clearSearch.setOnClickListener(
                    view -> searchText.setText("")
            );

            setupSearch(searchText);


            // Toggles the search bar by its current visibility: closing restores the search icon,
            // hides the bar and keyboard and moves focus to the filter layout; opening shows the
            // back arrow, focuses the box, shows the keyboard and refills it.
            setLeftClickListener(view -> {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    searchIconRes = R.drawable.ic_search;
                    leftItem.setImageResource(searchIconRes);
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.requestFocus();
                    hideKeyboard(searchText);
                    searchOpen = false;
                    AnalyticsLogger.logEvent("GasStationsSearchOpened");
                } else {
                    searchIconRes = R.drawable.ic_arrow_back;
                    leftItem.setImageResource(searchIconRes);
                    filterLayout.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    showKeyboard(searchText);
                    searchOpen = true;
                    searchText.setText(GasStationManager.getInstance().getSearchQuery());
                    // The cursor goes to the end of the text just set from the stored query.
                    searchText.setSelection(GasStationManager.getInstance().getSearchQuery().length());
                }
            });
            setRightClickListener(view -> {
                showMapTab();
                AnalyticsLogger.logEvent("GasStationsViewSwitched");
            });
        } else {
            if (gasStationFragment == null) { // first time visit
                gasStationFragment = GasStationFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.gas_station_fragment, gasStationFragment)
                        .commit();
            }

            roadAssistanceContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            mapContainer.setVisibility(View.GONE);
            gasStationContainer.setVisibility(View.VISIBLE);

            // leftItem was already made visible by the styling block for non-zero tabs.
            rightItem.setVisibility(View.VISIBLE);

            leftItemIndicator.setVisibility(View.INVISIBLE);

            leftItem.setImageResource(
                    R.drawable.ic_arrow_back
            );
            rightItem.setImageResource(
                    R.drawable.icon_fuel_map
            );
            // Hides the tab switches, so the station view shows only the back and map buttons.
            findViewById(R.id.Toolbar_Switches).setVisibility(View.INVISIBLE);

            // The lambda reads previousTab when clicked, which is the tab this view was opened
            // from.
            setLeftClickListener(view -> replaceContentLayout(previousTab));
            setRightClickListener(view -> {
                // Centres the map on this station before switching to it, so the map opens where the
                // user was looking.
                mapFragment.centerOnSelectedStation();
                replaceContentLayout(1);
                AnalyticsLogger.logEvent("GasStationViewSwitched");
            });
        }



        // These overrides run after the branches: the search bar is hidden off the list tab and
        // the filter indicator off the map tab.
        if (currentTab != 2) {
            filterLayout.setVisibility(View.INVISIBLE);
        }

        if (currentTab != 1) {
            leftItemIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * skip(1) drops the current text that textChanges emits on subscription. debounce(200 ms)
     * turns a burst of keystrokes into one value after a 200 ms pause, and emits on RxJava's
     * computation scheduler by default, so observeOn moves the step that stores the raw query back
     * to the main thread. The query is then lowercased and trimmed, so "  Abc " and "abc" count as
     * the same value and the first distinctUntilChanged skips the second search. searchAzs runs on
     * the computation scheduler. The second distinctUntilChanged drops results equal to the
     * previous ones, and the visible stations are set on the main thread.
     */
    private void setupSearch(EditText editText) {
        if (searchSubscription == null) {
            searchSubscription = RxTextView.textChanges(editText);
            searchSubscription
                    .skip(1)
                    .debounce(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(
                            sequence -> GasStationManager.getInstance().setSearchQuery(sequence.toString())
                    )
                    .map(
                            sequence -> sequence.toString().toLowerCase().trim()
                    )
                    .distinctUntilChanged()
                    .observeOn(Schedulers.computation())
                    .map(
                            query -> GasStationManager.getInstance().searchAzs(query)
                    )
                    .distinctUntilChanged()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            stations -> GasStationManager.getInstance().setVisibleAzs(stations)
                    );
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the station view returns to the tab it was opened from; on any other tab
        // normal back handling runs.
        if (currentTab == 3) {
            replaceContentLayout(previousTab);
        } else {
            super.onBackPressed();
        }
    }

    private void showKeyboard(EditText editText) {
        // The input-method call is posted to the view's queue 200 ms later, so it runs after the
        // focus and visibility changes made just before it.
        editText.postDelayed(
                () -> ((InputMethodManager) getSystemService("input_method")).showSoftInput(editText, 0),
                200
        );
    }

    private void hideKeyboard(EditText editText) {
        editText.postDelayed(
                () -> ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0),
                200
        );
    }

    /**
     * Replaces what the left toolbar button does; replaceContentLayout calls this for each gas
     * tab.
     */
    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void hideFilterIndicator() {
        // Uses GONE here, whereas replaceContentLayout hides the indicator with INVISIBLE.
        leftItemIndicator.setVisibility(View.GONE);
        indicatorVisible = false;
    }

    public void showFilterIndicator() {
        leftItemIndicator.setVisibility(View.VISIBLE);
        indicatorVisible = true;
    }

    /**
     * Named shortcuts for switching between the map and list tabs.
     */
    final void showMapTab() {
        replaceContentLayout(1);
    }

    final void showListTab() {
        replaceContentLayout(2);
    }

    /**
     * The shadow under the toolbar shows on the road-assistance tab only; the gas tabs put their
     * own bars right under the toolbar.
     */
    private void setToolbarShadowVisible(boolean visible) {
        findViewById(R.id.Toolbar_Shadow).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets other code preset the state that the next build of the list tab reads: whether the bar
     * starts open and which left icon it shows.
     */
    public void setSearchOpen(boolean searchOpen) {
        this.searchOpen = searchOpen;
    }

    public void setBackSearchIcon() {
        searchIconRes = R.drawable.ic_arrow_back;
    }
}
