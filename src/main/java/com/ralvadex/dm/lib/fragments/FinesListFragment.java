/*
 * Shows a list of fines that is either passed in through the arguments or fetched from
 * FinesTaxesService for a driver licence and a registration certificate number. newInstance copies
 * the caller's bundle and adds the load flag. onCreate reads the two numbers, the flag and, when
 * not loading, the stored fine list. onViewCreated builds the list with a footer, then either
 * starts the request or fills the adapter. A FinesServiceBase bus event starts a fresh load. Row
 * taps reach the host activity only when it implements OnFineSelectedListener.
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
import com.ralvadex.dm.lib.adapters.FineListAdapter;
import com.ralvadex.dm.lib.domain.fines.Fine;
import com.ralvadex.dm.lib.fines.FinesServiceBase;
import com.ralvadex.dm.lib.fines.FinesTaxesService;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.LoadingSubscriber;
import com.ralvadex.dm.lib.ui.LoadingView;
import com.squareup.otto.Subscribe;

import java.util.List;

public class FinesListFragment extends BaseFragment implements LoadingView {

    public interface OnFineSelectedListener {
        void onFineSelected(Fine fine);
    }

    private String driverLicense;
    private String regCertNumber;
    private List<Fine> fines;
    private boolean loadFromServer;
    private ProgressBar progressBar;

    /**
     * Both fields are package-private so that FinesItemClickListener can read them.
     */
    FineListAdapter adapter;
    OnFineSelectedListener listener;

    public static FinesListFragment newInstance(Bundle args, boolean loadFromServer) {
        // Copying the bundle means adding the flag does not change the caller's bundle.
        args = new Bundle(args);
        args.putBoolean("FinesListFragment:LoadFromServer", loadFromServer);
        FinesListFragment fragment = new FinesListFragment();
        fragment.setArguments(args);
        // The flag is also kept in the arguments so it survives the system recreating the fragment.
        fragment.setLoadFromServer(loadFromServer);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        driverLicense = args.getString("FinesTaxesListActivity:DriverLicense");
        regCertNumber = args.getString("FinesTaxesListActivity:RegCertNumber");
        // When the key is absent, the value already set through setLoadFromServer is used as the
        // default.
        loadFromServer = args.getBoolean("FinesListFragment:LoadFromServer", loadFromServer);
        if (!loadFromServer) {
            // In server mode fines stays null, and the adapter gets its rows from onNext instead.
            fines = args.getParcelableArrayList("FinesTaxesListActivity:Fines");
        }
        Analytics.trackScreenView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fines_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = (ListView) view.findViewById(R.id.fragment_fines_list);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_fines_list_progress);
        TextView emptyView = (TextView) view.findViewById(R.id.fragment_fines_list_empty);
        adapter = new FineListAdapter(getActivity(), fines);

        // The blank footer is added before setAdapter, as ListView required on older platform
        // versions. It is selectable, so taps on it reach the click listener, which filters them
        // out by position.
        View adView = new View(getActivity());
        listView.addFooterView(adView, null, true);

        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(FinesItemClickListener.create(this));

        if (loadFromServer) {
            loadFinesFromServer();
        } else {
            adapter.setItems(fines);
        }

    }

    private void loadFinesFromServer() {
        // The load flag is passed through to the service. Every list delivered to onNext replaces
        // the adapter's items.
        FinesTaxesService.getInstance()
                .getFines(driverLicense, regCertNumber, loadFromServer)
                .subscribe(new LoadingSubscriber<List<Fine>>(getMainActivity(), this) {
                    @Override
                    public void onNext(List<Fine> fines) {
                        adapter.setItems(fines);
                    }
                });
    }

    @Subscribe
    public void onUpdateEvent(FinesServiceBase event) {
        if (adapter != null) {
            // The adapter is null until the view exists. The load starts either way.
            adapter.setShowEmptyState(false);
        }
        loadFinesFromServer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, listener stays null and row taps do
        // nothing.
        if (context instanceof OnFineSelectedListener) {
            listener = (OnFineSelectedListener) context;
        }
    }

    @Override
    public void showLoading() {
        // progressBar is null before onViewCreated, so loading calls made earlier are ignored.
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

    public void setLoadFromServer(boolean loadFromServer) {
        this.loadFromServer = loadFromServer;
    }
}
