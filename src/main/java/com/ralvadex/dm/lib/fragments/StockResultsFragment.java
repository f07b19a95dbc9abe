/*
 * Shows stock search results grouped in an ExpandableListView and lets the user refine the filter.
 * onCreate loads every filter field from the arguments through restoreFilters, and
 * onActivityCreated runs loadResults, which sends the filters to searchStock and fills the list in
 * the callback. The filter menu item sends the current filters to AdvancedStockSearchActivity with
 * request code 1. A RESULT_OK reply is read back through restoreFilters and the search runs again.
 * Tapping a car, or getting exactly one result, opens CarDetailActivity. For the numeric bounds,
 * -1 means unset.
 */
package com.ralvadex.dm.lib.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ralvadex.dm.lib.AdvancedStockSearchActivity;
import com.ralvadex.dm.lib.CarDetailActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.StockGroupedAdapter;
import com.ralvadex.dm.lib.domain.StockSearchForm.CarAvailability;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModelBase;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.ModificationInfoBase;
import com.ralvadex.dm.lib.domain.SimpleDealer;
import com.ralvadex.dm.lib.domain.StockSearchForm;
import com.ralvadex.dm.lib.domain.StockSimpleItem;
import com.ralvadex.dm.lib.domain.TransmissionGroupInfo;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

public class StockResultsFragment extends BaseFragment {

    private ExpandableListView resultsList;
    private StockGroupedAdapter adapter;
    private View emptyView;

    private List<StockSimpleItem> results;

    /**
     * Overwritten in onCreate by restoreFilters, which defaults to false when the key is missing.
     */
    private boolean newCarsFlag = true;

    private StockSearchForm searchForm;

    /**
     * Filter options
     */
    private CarModelBase carModel;
    private Brand brand;

    private SimpleDealer dealer;
    private City city;
    private CarAvailability availability;

    private ModificationInfoBase modification;
    private TransmissionGroupInfo transmission;

    /**
     * Each bound is -1 when restoreFilters finds no value; loadResults sends -1 to searchStock
     * unchanged.
     */
    private int startYear, endYear, startPrice, endPrice, startMileage, endMileage;

    /**
     * Only passed through: read from the extras and sent back to the filter screen, never used
     * here.
     */
    private boolean blockBrandAndModel = false;


    public static StockResultsFragment newInstance(Bundle args) {
        StockResultsFragment fragment = new StockResultsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        resultsList = (ExpandableListView) view.findViewById(R.id.stock_results);
        emptyView = view.findViewById(R.id.empty_view);

        // The list stays in the loading state until the search callback hides it.
        showLoading();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever items the host already added, so only this fragment's menu shows.
        menu.clear();
        inflater.inflate(R.menu.activity_stock_results, menu);

        MenuItem item = menu.findItem(R.id.Stocks_Menu_Filter);

        // When AppConfig.kmr is set, the filter icon is tinted with app_text_grey.
        if (AppConfig.kmr) {
            item.setIcon(DealerUtils.tintDrawable(item.getIcon(), getResources().getColor(R.color.app_text_grey)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button opens the news screen; both branches still return the superclass
            // result.
            DealerUtils.openNewsActivity(getActivity());
        } else if (item.getItemId() == R.id.Stocks_Menu_Filter) {
                // open the filter screen with the same filters and options
                Intent intent = new Intent(getActivity(), AdvancedStockSearchActivity.class);

                // add current filter options to support editing
                if (brand != null) {
                    intent.putExtra("brand", brand);
                }
                if (carModel != null) {
                    intent.putExtra("model", carModel);
                }
                if (dealer != null) {
                    intent.putExtra("dealer", dealer);
                }
                if (city != null) {
                    intent.putExtra("city", city);
                }
                if (modification != null) {
                    intent.putExtra("modification", modification);
                }
                if (transmission != null) {
                    intent.putExtra("transmission", transmission);
                }

                // Bounds still at -1 are left out of the intent; 0 counts as set and is sent.
                if (startYear >= 0) {
                    intent.putExtra("startyear", startYear);
                }
                if (endYear >= 0) {
                    intent.putExtra("endyear", endYear);
                }

                if (startPrice >= 0) {
                    intent.putExtra("startprice", startPrice);
                }
                if (endPrice >= 0) {
                    intent.putExtra("endprice", endPrice);
                }

                if (startMileage >= 0) {
                    intent.putExtra("startmileage", startMileage);
                }
                if (endMileage >= 0) {
                    intent.putExtra("endmileage", endMileage);
                }

                // These flags are always sent; the filter screen is told it was opened from the
                // filter.
                intent.putExtra("is_need_block_brand_and_model", blockBrandAndModel);
                intent.putExtra("is_from_filter", true);

                intent.putExtra("new_cars_flag", newCarsFlag);

                // The availability and the form are sent even when null; availability holds at
                // least ALL once restoreFilters has run.
                intent.putExtra("car_availability", availability);
                intent.putExtra("form", searchForm);

                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(intent, 1);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the current list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The list and the empty view are hidden while the new search runs.
            resultsList.setVisibility(View.GONE);
            showLoading();
            emptyView.setVisibility(View.GONE);
            // look what was changed and reload list
            restoreFilters(data.getExtras());
            loadResults();
        }
    }

    private void restoreFilters(Bundle extras) {
        // restoreFilters replaces every field, so a key missing from the bundle clears that filter
        // to null, -1 or false. The keys match those written into the filter intent.
        carModel = (CarModelBase)extras.getSerializable("model");
        brand = (Brand)extras.getSerializable("brand");
        dealer = (SimpleDealer)extras.getSerializable("dealer");
        city = (City)extras.getSerializable("city");

        modification = (ModificationInfoBase)extras.getSerializable("modification");
        transmission = (TransmissionGroupInfo)extras.getSerializable("transmission");

        startPrice = extras.getInt("startprice", -1);
        endPrice = extras.getInt("endprice", -1);

        startYear = extras.getInt("startyear", -1);
        endYear = extras.getInt("endyear", -1);

        startMileage = extras.getInt("startmileage", -1);
        endMileage = extras.getInt("endmileage", -1);

        blockBrandAndModel = extras.getBoolean("is_need_block_brand_and_model", false);

        searchForm = (StockSearchForm)extras.getSerializable("form");

        // With no key this becomes false, not the field's initial true.
        newCarsFlag = extras.getBoolean("new_cars_flag");

        availability = (CarAvailability)extras.getSerializable("car_availability");
        // After this step availability is never null, so loadResults always calls
        // convertToBoolean.
        if (availability == null) {
            availability = CarAvailability.ALL;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must be non-null, because restoreFilters reads them without a check.
        restoreFilters(getArguments());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first search starts once the activity exists; the callback needs getActivity for the
        // adapter and intents.
        loadResults();
    }

    private void loadResults() {
        // Each missing filter is sent as a null id.
        String cityId = city != null ? city.id : null;
        // Final so the child click listener created in the callback can pass it on.
        final String carDealerId = dealer != null ? dealer.id : null;
        String brandId = brand != null ? brand.id : null;
        String modelId = carModel != null ? carModel.id : null;
        String modificationId = modification != null ? modification.id : null;
        String transmissionId = transmission != null ? transmission.id : null;
        Boolean availabilityFlag = availability != null ? availability.convertToBoolean() : null;

        getNetworkApi().searchStock(
                newCarsFlag,
                cityId,
                carDealerId,
                brandId,
                modelId,
                modificationId,
                transmissionId,
                startYear,
                endYear,
                startPrice,
                endPrice,
                startMileage,
                endMileage,
                availabilityFlag,
                new BaseRequestListener<StockSimpleItem.StockResultItemList>() {
                    @Override
                    public void onSuccess(StockSimpleItem.StockResultItemList result) {
                        // Starts by showing the list and hiding the empty view, then swaps them if
                        // no results came back.
                        resultsList.setVisibility(View.VISIBLE);
                        hideLoading();
                        emptyView.setVisibility(View.GONE);

                        results = result.list;
                        // result.list must be non-null, because isEmpty is called on it.
                        if (results.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            resultsList.setVisibility(View.GONE);
                        }

                        // Each search builds a new adapter, and the click listener below reads
                        // from it.
                        adapter = new StockGroupedAdapter(getActivity(), result.list, newCarsFlag);
                        resultsList.setAdapter(adapter);

                        resultsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                                // The dealer id comes from the current filter, not from the car,
                                // and may be null.
                                intent.putExtra("car_id", ((StockSimpleItem)adapter.getChild(groupPosition, childPosition)).id);
                                intent.putExtra("dealer_id", carDealerId);

                                intent.putExtra("new_cars_flag", newCarsFlag);
                                StockResultsFragment.this.startActivity(intent);
                                return true;
                            }
                        });

                        // With fewer than three groups, all groups are expanded: two groups both
                        // open, while three or more stay collapsed.
                        if (adapter.getGroupCount() < 3) {
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                resultsList.expandGroup(i);
                            }
                        }

                        // A single result opens its detail screen at once, without a dealer_id
                        // extra. isAdded skips this when the callback arrives after the fragment
                        // has been detached.
                        if (results.size() == 1) {
                            Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                            intent.putExtra("car_id", results.get(0).id);
                            intent.putExtra("new_cars_flag", newCarsFlag);

                            if (StockResultsFragment.this.isAdded()) {
                                StockResultsFragment.this.startActivity(intent);
                            }
                        }
                    }
                });
    }
}
