/*
 * Shows a list of taxes, taken either from the bundle handed over at creation or from
 * FinesTaxesService. newInstance copies the extras into the arguments and records the fromServer
 * flag there. onCreate reads the INN, the flag and, for local data, the tax list. onViewCreated
 * builds the TaxAdapter and either starts loadTaxes or fills the adapter directly. Row taps go
 * through ItemClickRouter to a host that implements OnTaxSelectedListener, and a FinesServiceBase
 * event on the Otto bus reloads the list.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.TaxAdapter;
import com.ralvadex.dm.lib.domain.fines.Tax;
import com.ralvadex.dm.lib.fines.FinesServiceBase;
import com.ralvadex.dm.lib.fines.FinesTaxesService;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.LoadingSubscriber;
import com.ralvadex.dm.lib.ui.LoadingView;
import com.squareup.otto.Subscribe;

import java.util.List;

public class FinesListFragment2 extends BaseFragment implements LoadingView {

    public static FinesListFragment2 newInstance(Bundle extras, boolean loadFromServer) {
        // The fresh Bundle means the putBoolean in setFromServer writes to this fragment's own
        // arguments and leaves the caller's extras unchanged.
        final Bundle args = new Bundle(extras);
        final FinesListFragment2 fragment = new FinesListFragment2();
        fragment.setArguments(args);
        // Also kept in the arguments so it survives the system recreating the fragment.
        fragment.setFromServer(loadFromServer);
        return fragment;
    }

    private static final String ARG_FROM_SERVER = "FinesListFragment2:FromServer";

    private String inn;

    private ProgressBar progressBar;
    private boolean fromServer;

    OnTaxSelectedListener listener;

    TaxAdapter adapter;

    private List<Tax> taxes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        inn = bundle.getString("FinesTaxesListActivity:INN");
        // If the key is missing, the value already in the field is kept.
        fromServer = bundle.getBoolean(ARG_FROM_SERVER, fromServer);

        if (!fromServer) {
            // The list is read only for local data; with fromServer it stays null until loadTaxes
            // delivers items.
            taxes = bundle.getParcelableArrayList("FinesTaxesListActivity:Taxes");
        }

        Analytics.logTaxesListOpened();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fines_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = (ListView)view.findViewById(R.id.fragment_fines_list);

        progressBar = (ProgressBar)view.findViewById(R.id.fragment_fines_list_progress);

        TextView emptyText = (TextView)view.findViewById(R.id.fragment_fines_list_empty);
        emptyText.setText(R.string.Taxes_Empty);

        // taxes may still be null here when loading from the server; the adapter gets its items
        // later through setItems.
        adapter = new TaxAdapter(getActivity(), taxes);
        listView.setAdapter(adapter);

        listView.setEmptyView(emptyText);

        // The router reads listener and adapter from this fragment at tap time, so both fields
        // must stay package-visible.
        listView.setOnItemClickListener(ItemClickRouter.create(this));

        if(fromServer){
            loadTaxes();
        } else {
            adapter.setItems(taxes);
        }
    }

    private void loadTaxes() {
        // This fragment is passed as the LoadingView so the subscriber can drive showLoading and
        // hideLoading; each emitted list replaces the adapter's items.
        FinesTaxesService.getInstance().getTaxes(inn, fromServer).subscribe(new LoadingSubscriber<List<Tax>>(getMainActivity(), this) {
            @Override
            public void onNext(List<Tax> taxes) {
                adapter.setItems(taxes);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, listener stays null and taps on rows are
        // ignored.
        if (context instanceof OnTaxSelectedListener) {
            this.listener = (OnTaxSelectedListener)context;
        }
    }

    public interface OnTaxSelectedListener {
        void onTaxSelected(Tax tax);
    }

    @Subscribe
    public void onUpdateEvent(FinesServiceBase serviceBase) {
        // The adapter is null if the event arrives before onViewCreated has run.
        if (adapter != null) {
            adapter.setLoaded(false);
        }
        loadTaxes();
    }

    @Override
    public void showLoading() {
        // progressBar is set only in onViewCreated, so calls made before the view exists do
        // nothing.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
        Bundle args = getArguments();
        // When called before setArguments, only the field holds the flag and it does not survive
        // recreation.
        if (args != null) {
            args.putBoolean(ARG_FROM_SERVER, fromServer);
        }
    }
}
