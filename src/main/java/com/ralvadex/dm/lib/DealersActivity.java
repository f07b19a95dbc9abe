/*
 * Lists dealers in two tab modes and opens a dealer's detail screen on tap, or a map or filter
 * dialog from the menu. The list is fed by a reactive stream built from the repository's filter
 * values: recent models, recent searches and search text. Whenever any of them changes, the stream
 * runs a new dealer search, combined with brands, services and user state. Each emission builds a
 * fresh adapter with the user's default dealer moved to the top. The filter dialog is seeded from
 * the current repository values, and applyFilter writes new values back, which feeds the stream.
 * The list's scroll state is saved on pause and restored after every rebind.
 */
package com.ralvadex.dm.lib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.adapters.DealerListAdapter;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.dialogs.DealersFilterDialog;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.Serializable;
import java.util.List;

public class DealersActivity extends LocationBaseActivity {
	
	private ListView dealerList;
	
	private TextView byNameTab;
	private TextView byDistanceTab;

	private MenuItem filterMenuItem;
	private MenuItem mapMenuItem;

	DealerListAdapter adapter = null;
	Parcelable listState;
	
	/**
	 * The starting tab is 1 when AppConfig.changeDefaultDealer is set and 0 otherwise.
	 */
	int tabMode = AppConfig.changeDefaultDealer ? 1 : 0;

	@Override
	protected String getScreenName() {
		return "Dealers";
	}
	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// setup(...) is called in place of super.onCreate, which the lint suppression on this
		// method allows.
		setup(savedInstanceState, false);
		getNavigationMenu().selectTab(R.id.BottomMenu_Dealers);
		
		byNameTab = (TextView) findViewById(R.id.ActivityDealers_TextTabByName);
		byDistanceTab = (TextView) findViewById(R.id.ActivityDealers_TextTabByDistance);
		dealerList = (ListView) findViewById(R.id.ActivityDealers_List);
		dealerList.setEmptyView(findViewById(R.id.ActivityDealers_TextNoDealers));
		
		setupListeners();
		
		// Applies the styling for the starting tab; the adapter is still null here, so only the
		// tabs change.
		replaceContentLayout(tabMode);

	}

	/**
	 * Java runs field initializers in textual order, so both repositories must stay declared above
	 * dealersObservable, which reads them while the object is being built.
	 */
	DealerRepository dataRepository = DealerRepository.getInstance();
	UserRepository userStore = UserRepository.getInstance();
	// Rebuilds the filtered dealer list whenever one of the filter inputs changes
	private rx.Observable<List<Dealer>> dealersObservable =
		rx.Observable.combineLatest(dataRepository.getRecentModels().getObservable(),
		dataRepository.getRecentSearches().getObservable(),
		dataRepository.getSearchText().getObservable(),
				(models, searches, searchText) -> rx.Observable.combineLatest(
						dataRepository.getAllBrands().getObservable(),
						dataRepository.getServicesMap().getObservable(),
						dataRepository.searchDealers(models, searches, true, true, searchText),
						userStore.getUserState().getObservable(),
						(brands, services, dealers, user) -> dealers))
			.switchMap(observable -> observable)
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

	@Override
	public void onResume() {
		super.onResume();
		// Each onResume adds a new subscription. Per filter change the stream builds an inner
		// combineLatest over brands, services, the search result and the user state. switchMap
		// drops the previous inner stream, so only results for the latest filter arrive, and they
		// are delivered on the main thread. The inner stream re-emits the dealer list whenever any
		// of its four sources emits.
		addSubscription(dealersObservable.subscribe((new ActivityErrorSubscriber<List<Dealer>>(this) {
			@Override
			public void onNext(List<Dealer> user) {
				// Despite its name the parameter holds the dealer list; the default dealer is read
				// from the current user state at each emission.
				bindDealers(user, userStore.getUserState().value.dealer);
				setMenuEnabled(true);
			}
			@Override
			public void onError(Throwable exception) {
				super.onError(exception);
				// After an error the filter and map items stay disabled until a later emission
				// turns them back on.
				setMenuEnabled(false);
			}
		})));
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The scroll position is kept so that the adapter rebuilt after resume can return to it.
		saveListState();
	}
	
	private void bindDealers(List<Dealer> dealers, Dealer defaultDealer) {
		showContent();
		// The second argument is true only when a default dealer exists and is present in the
		// list, so the adapter is never told about a default that isn't shown.
		adapter = new DealerListAdapter(this, AppUtils.moveDealerToTop(dealers, defaultDealer), defaultDealer != null && AppUtils.containsDealer(defaultDealer, dealers));
		adapter.setShowDealersOnly(tabMode == 1);
		adapter.updateLocation(getLocation());
		dealerList.setAdapter(adapter);
		// Restoring has to come after setAdapter, because setting a new adapter puts the list back
		// at the top.
		restoreListState();
	}
	
	private void saveListState() {
		listState = dealerList.onSaveInstanceState();
	}
	
	private void restoreListState() {
		if (listState != null) {
			dealerList.onRestoreInstanceState(listState);
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_dealers;
	}

	@Override
	protected boolean shouldShowChatButton() {
		return true;
	}


	/**
	 * Mode 0 highlights the by-name tab and mode 1 the by-distance tab. Mode 1 also makes the
	 * adapter show dealers only, and any other mode leaves the tab styling untouched.
	 */
	protected void replaceContentLayout(int tab) {
		tabMode = tab;
		//set drawables
		if (tabMode == 0) {
			byNameTab.setBackgroundResource(R.drawable.switch_standard_pressed_left);
			byNameTab.setTextColor(getResources().getColor(R.color.tab_text_active));
			
			byDistanceTab.setBackgroundResource(R.drawable.switch_standard_right);
			byDistanceTab.setTextColor(getResources().getColor(R.color.tab_text_inactive));

		} else if (tabMode == 1) {
			byNameTab.setBackgroundResource(R.drawable.switch_standard_left);
			byNameTab.setTextColor(getResources().getColor(R.color.tab_text_inactive));
			
			byDistanceTab.setBackgroundResource(R.drawable.switch_standard_pressed_right);
			byDistanceTab.setTextColor(getResources().getColor(R.color.tab_text_active));
		}
		// Before the first emission there is no adapter; bindDealers applies tabMode when it
		// creates one.
		if (adapter != null) {
			adapter.setShowDealersOnly(tab == 1);
			adapter.updateLocation(getLocation());
		}
	}

	protected void setupListeners() {
		byNameTab.setOnClickListener(view -> {
			if (tabMode != 0) {
				replaceContentLayout(0);
			}
		});
		byDistanceTab.setOnClickListener(view -> {
			if (tabMode != 1) {
				replaceContentLayout(1);
			}
		});
		// The tapped dealer is passed as an extra, with latitude and longitude added only when the
		// adapter has a location.
		dealerList.setOnItemClickListener((parent, view, position, id) -> {
			Dealer item = (Dealer) adapter.getItem(position);
			Location location = adapter.getLocation();
			Intent intent = new Intent(DealersActivity.this, DealerInfoActivity.class);
			intent.putExtra("dealer", item);
			if (location != null) {
				intent.putExtra("lat", location.getLatitude());
				intent.putExtra("lon", location.getLongitude());
			}
			startActivity(intent);
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_dealers, menu);

		filterMenuItem = menu.findItem(R.id.ActivityDealers_Menu_Filter);
		// isAutocenter takes precedence, then moto, then brp; if none is set, the title from the
		// menu resource is kept.
		if (!AppConfig.isAutocenter) {
			if (AppConfig.moto){
				filterMenuItem.setTitle(R.string.ActivityDealers_Menu_Filter_Motocenter);
			}
			else if(AppConfig.brp) {
				filterMenuItem.setTitle(R.string.ActivityDealers_Menu_Filter_BRP);
			}
		} else {
			filterMenuItem.setTitle(R.string.ActivityDealers_Menu_Filter_Autocenter);

		}

		if(AppConfig.hideDealersFilter) {
			filterMenuItem.setVisible(false);
		}

		mapMenuItem = menu.findItem(R.id.ActivityDealers_Menu_Map);
		if (!AppConfig.isAutocenter) {
			if (AppConfig.moto){
				mapMenuItem.setTitle(R.string.ActivityDealers_Menu_Map_Motocenter);
			}else if(AppConfig.brp) {
				mapMenuItem.setTitle(R.string.ActivityDealers_Menu_Map_BRP);
			}
		} else {
			mapMenuItem.setTitle(R.string.ActivityDealers_Menu_Map_Autocenter);
		}

		// setMenuEnabled skips items that are not yet inflated, so this subscription applies the
		// enabled state again once the items exist. Its onError does not call super, so it shows
		// no error of its own.
		addSubscription(dealersObservable.subscribe((new ActivityErrorSubscriber<Object>(this) {
			@Override
			public void onNext(Object user) {
				setMenuEnabled(true);
			}
			@Override
			public void onError(Throwable exception) {
				setMenuEnabled(false);
			}
		})));

		return super.onCreateOptionsMenu(menu);
	}

	private void setMenuEnabled(boolean enabled) {
		if (filterMenuItem != null) {
			filterMenuItem.setEnabled(enabled);
		}
		if (mapMenuItem != null) {
			mapMenuItem.setEnabled(enabled);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			DealerUtils.openNewsActivity(this);
		}
		else if (item.getItemId() == R.id.ActivityDealers_Menu_Filter) {
			if(DealerUtils.checkInternetOrShowError(this)){
				// The dialog starts from the filter values currently held in the repository.
				new DealersFilterDialog(this, dataRepository.getServicesMap().value, dataRepository.getAllBrands().value, dataRepository.getSearchText().value, dataRepository.getRecentSearches().value, dataRepository.getRecentModels().value).show();
			}
		}
		else if (item.getItemId() == R.id.ActivityDealers_Menu_Map) {
			// The map opens only with connectivity and Google Play Services reporting SUCCESS.
			if (DealerUtils.checkInternetOrShowError(this) && GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext()) == ConnectionResult.SUCCESS) {
				AppUtils.postAnalyticsEvent(DealersActivity.this, "VIEW_DEALERS_ON_MAP", null);
				Intent intent = new Intent(DealersActivity.this, DealersMapActivity2.class);
				// In baidu mode the dealers travel as a serialized extra; otherwise
				// DealersMapActivity2 reads them from DealerRepository itself.
				if (AppConfig.baidu) {
					intent.putExtra("dealers", (Serializable) Dealer.convertToDealerOnMap(dataRepository.getDealers()));
				}
				startActivity(intent);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The three values are inputs of dealersObservable, so setting them leads to a new search and
	 * a rebuilt list.
	 */
	public void applyFilter(String searchText, List<String> brands, List<String> models) {
		dataRepository.getSearchText().setValue(searchText);
		dataRepository.getRecentSearches().setValue(brands);
		dataRepository.getRecentModels().setValue(models);
	}

	@Override
	public void onLocationUpdated(Location location) {
		if (adapter != null) {
			adapter.updateLocation(location);
		}
		
	}

}
