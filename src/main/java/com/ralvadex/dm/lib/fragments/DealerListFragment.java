/*
 * Shows the gas stations that the shared GasStationManager reports as visible, sorted by one order
 * fixed when the fragment is created, and opens a station's profile on tap. Each refresh builds
 * new GasStationViewModel objects from the manager's visible set, sorts them with the comparator
 * chosen in onCreate and hands the list to the adapter. Scrolling to the selected station then
 * searches that adapter list, so it must follow a refresh. Otto @Subscribe handlers for fuel type,
 * location, filter, load and selection events repeat the refresh, and some also scroll. The host
 * must be a RoadAssistanceActivity, which is asked to switch screens on a tap.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.RoadAssistanceActivity;
import com.ralvadex.dm.lib.adapters.GasStationsAdapter;
import com.ralvadex.dm.lib.gasstation.AzsSelectedEvent;
import com.ralvadex.dm.lib.gasstation.FuelTypeChangedEvent;
import com.ralvadex.dm.lib.gasstation.GasStationManager;
import com.ralvadex.dm.lib.gasstation.MultigoListHolder;
import com.ralvadex.dm.lib.gasstation.MultigoNotice;
import com.ralvadex.dm.lib.gasstation.MultigoResponse;
import com.ralvadex.dm.lib.network.multigo.Station;
import com.ralvadex.dm.lib.profile.GasStationViewModel;
import com.ralvadex.dm.lib.roadassist.LocationEvent;
import com.ralvadex.dm.lib.sys.AnalyticsLogger;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class DealerListFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private static final Comparator<GasStationViewModel> priceComparator = PriceComparator.getInstance();
    private static final Comparator<GasStationViewModel> ratingComparator = RatingComparator.getInstance();
    private static final Comparator<GasStationViewModel> distanceComparator = DistanceComparator.getInstance();

    /**
     * Each constant carries its comparator. newInstance stores only the constant's name, so
     * onCreate looks the comparator up again after the system recreates the fragment.
     */
    public enum SortOrder {
        DISTANCE(distanceComparator), PRICE(priceComparator), RATING(ratingComparator);

        private final Comparator<GasStationViewModel> comparator;

        SortOrder(Comparator<GasStationViewModel> comparator) {
            this.comparator = comparator;
        }

        public Comparator<GasStationViewModel> getComparator() {
            return comparator;
        }
    }

    private Comparator<GasStationViewModel> comparator;

    private RoadAssistanceActivity activity;

    private GasStationsAdapter adapter;
    private GasStationManager manager;

    private ListView listView;

    public static DealerListFragment newInstance(SortOrder sortOrder) {
        DealerListFragment fragment = new DealerListFragment();
        Bundle args = new Bundle();
        args.putString("stations_sort_order", sortOrder.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Expects the arguments set by newInstance. A missing key falls back to DISTANCE, while a
        // stored name that matches no constant makes valueOf throw.
        SortOrder sortOrder = SortOrder.valueOf(args.getString("stations_sort_order", SortOrder.DISTANCE.name()));
        this.comparator = sortOrder.getComparator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gas_stations_list, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a RoadAssistanceActivity; onItemClick
        // relies on this reference.
        activity = ((RoadAssistanceActivity) context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        manager = GasStationManager.getInstance();

        listView = (ListView) view.findViewById(R.id.Gas_StationsList);

        adapter = new GasStationsAdapter(getActivity());
        listView.setAdapter(adapter);

        View emptyView = view.findViewById(R.id.Gas_StationsEmptyView);
        // The empty view shows whenever the adapter has no rows, for example when the manager has
        // no visible stations.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);

        // Order matters: scrollToSelectedStation searches the adapter's list, so the list must be
        // filled first.
        this.updateStationList();
        this.scrollToSelectedStation();
    }

    private void updateStationList() {
        // A null set is treated as empty, which gives an empty list and shows the empty view.
        Set<Station> stations = manager.getVisibleAzs();
        List<GasStationViewModel> targetList = new ArrayList<>();
        if(stations != null) {
            for(Station station: stations) {
                targetList.add(new GasStationViewModel(getContext(), station, manager));
            }
        }

        // Collections.sort is stable, so stations that compare equal keep the set's iteration
        // order. For example, two stations both 1.5 km away stay in the order the set returned
        // them.
        Collections.sort(targetList, comparator);
        adapter.setStations(targetList);
    }

    private void scrollToSelectedStation() {
        Station selectedStation = manager.getSelectedAzs();

        List<GasStationViewModel> targetList = adapter.getStations();
        // Linear search by Station.equals. The first match is placed 200 pixels below the list's
        // top edge. With no selection or no match, the scroll position is left unchanged.
        for(int i = 0; i < targetList.size(); i++) {
            GasStationViewModel gsvm = targetList.get(i);
            if(gsvm.getStation().equals(selectedStation)) {
                listView.setSelectionFromTop(i, 200);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GasStationViewModel viewModel = adapter.getStation(position);
        viewModel.setSelected(true);
        AnalyticsLogger.logEvent("GasStationProfilePreviewOpen", "ScreenType", "List");
        // The station is stored in the manager before the content layout is switched, so the
        // screen shown next can read the new selection from the manager.
        manager.setSelectedAzs(viewModel.getStation(), false);

        activity.replaceContentLayout(3);
    }

    /**
     * Called by GasStationsListsFragment when this list's tab is reselected.
     */
    public void scrollToTop(){
        listView.smoothScrollToPosition(0);
    }

    @Subscribe
    public void changeFuelTypeToShow(FuelTypeChangedEvent event) {
        this.updateStationList();
    }

    @Subscribe
    public void onAZSLoaded(MultigoListHolder ignore) {
        this.updateStationList();
        this.scrollToSelectedStation();
    }

    @Subscribe
    public void onLocationChanged(LocationEvent event) {
        this.updateStationList();
    }

    @Subscribe
    public void onAZSFilterChanged(MultigoResponse response) {
        this.updateStationList();
    }

    @Subscribe
    public void onAZSSelected(AzsSelectedEvent event) {
        this.updateStationList();
        // Every selection re-sorts the list, but only an event that is not checked also scrolls to
        // the selected station.
        if(!event.isChecked()) {
            this.scrollToSelectedStation();
        }
    }

    @Subscribe
    public void onAZSSelected(MultigoNotice event) {
        // Scrolls only once onViewCreated has created the list and the adapter, and the adapter
        // holds a list.
        if(listView != null && adapter != null && adapter.getStations() != null) {
            this.scrollToSelectedStation();
        }
    }
}
