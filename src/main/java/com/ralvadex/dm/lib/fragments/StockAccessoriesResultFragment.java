/*
 * Lists the accessories matching the presenter's current search params in an expandable list
 * grouped by brand and category. onActivityCreated asks StockAccessoryPresenter to load with its
 * stored params, and the AccessoriesLoadedEvent handler then reads the results back from the
 * presenter and renders them. The options menu has a filter that opens advanced search, and a
 * result with request code 666 and RESULT_OK starts a fresh load. Tapping an item, or getting
 * exactly one result, opens the detail screen.
 */
package com.ralvadex.dm.lib.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.AdvancedStockAccessoriesSearchActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.StockAccessoryDetailActivity;
import com.ralvadex.dm.lib.domain.StockAccessoriesSearchParams;
import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.stockaccessory.AccessoriesLoadedEvent;
import com.ralvadex.dm.lib.stockaccessory.StockAccessoryPresenter;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

public class StockAccessoriesResultFragment extends BaseFragment {

    public static StockAccessoriesResultFragment newInstance(Bundle arguments) {
        StockAccessoriesResultFragment f = new StockAccessoriesResultFragment();
        f.setArguments(arguments);
        return f;
    }

    private ExpandableListView listView;
    private TextView emptyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_accessories_result, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ExpandableListView) view.findViewById(R.id.accessories_list_view);
        emptyTextView = (TextView) view.findViewById(R.id.empty_list_text_view);
        hideLoading();

        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so only the results menu's items are shown.
        menu.clear();
        inflater.inflate(R.menu.activity_stock_results, menu);

        MenuItem item = menu.findItem(R.id.Stocks_Menu_Filter);

        // kmr builds tint the filter icon grey.
        if (AppConfig.kmr) {
            item.setIcon(DealerUtils.tintDrawable(item.getIcon(), ContextCompat.getColor(getContext(), R.color.app_text_grey)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the news screen through DealerUtils; both branches still fall through to
        // super.onOptionsItemSelected and return its result.
        if (item.getItemId() == android.R.id.home) {
            DealerUtils.openNewsActivity(getActivity());
        }
        else if (item.getItemId() == R.id.Stocks_Menu_Filter) {
            Intent searchIntent = new Intent(getActivity(), AdvancedStockAccessoriesSearchActivity.class);
            startActivity(searchIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 666 with RESULT_OK reloads, and the list and empty text are hidden
        // first so old results are not shown while the new load runs.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            listView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.GONE);
            hideLoading();
            reloadAccessories();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads with whatever params startSearch or advanced search left in the presenter.
        reloadAccessories();
    }

    @com.squareup.otto.Subscribe
    public void handleAccessoriesLoadedEvent(AccessoriesLoadedEvent event) {
        showAccessories();
    }

    private void showAccessories() {
        // The results are read from the presenter, not from the event.
        final List<StockAccessory> accessories = StockAccessoryPresenter.getInstance().getAccessories();

        hideLoading();

        if (accessories.isEmpty()) {
            emptyTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on every load, grouping accessories by brand and then category.
        final com.ralvadex.dm.lib.adapters.AccessoryExpandableAdapter adapter = new com.ralvadex.dm.lib.adapters.AccessoryExpandableAdapter(
                getContext(), accessories, com.ralvadex.dm.lib.adapters.AccessoryExpandableAdapter.GroupMode.BY_BRAND_AND_CATEGORY);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                        int childPosition, long id) {
                // Returning true marks the child click as handled.
                StockAccessory item = (StockAccessory) adapter.getChild(groupPosition, childPosition);
                openAccessoryDetail(item);
                return true;
            }
        });

        // Expand all groups when there are only a few of them
        if (adapter.getGroupCount() < 3) {
            // Example: with 2 groups both are expanded, while 3 or more all stay collapsed.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }

        // A single result opens its detail screen at once, on top of the one-item list.
        if (accessories.size() == 1) {
            openAccessoryDetail(accessories.get(0));
        }
    }

    private void reloadAccessories() {
        StockAccessoriesSearchParams params = StockAccessoryPresenter.getInstance().getSearchParams();
        StockAccessoryPresenter.getInstance().loadAccessories(params);
    }

    private void openAccessoryDetail(StockAccessory accessory) {
        Analytics.trackAccessoryOpened();
        Intent detailIntent = new Intent(getActivity(), StockAccessoryDetailActivity.class);
        // The detail screen receives only the accessory id, under accessory_ID_param_key.
        detailIntent.putExtra("accessory_ID_param_key", accessory.id);
        startActivity(detailIntent);
    }
}
