/*
 * Dialog for picking a dealer from a list. Each constructor shows a loading layout at a fixed
 * height, then gets dealers from an Rx observable, a ready list or a network request; every path
 * ends in sortAndShowDealers, which orders the list and passes it to showDealers. showDealers
 * swaps in the real layout, narrows the list by city, ids and legals, and wires row taps to the
 * DealerSelectListener before dismissing. A link in the message can clear the user's city and open
 * the nearby-dealers dialog with the stored full list.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.ServiceDealerAdapter;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.network.ApiSpiceRequest;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.network.DmService;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DealerSelectDialog extends OutsideTouchDialog {
	private Activity activity = null;
	/**
	 * The list as received by showDealers, before city and id filtering; the city-clearing link
	 * offers this full list.
	 */
	private List<Dealer> dealers;
	
	private ServiceDealerAdapter adapter = null;
	
	public abstract class DealerSelectListener {
		public abstract void onDealerSelected(Dealer dealer);
	}
	
	private DealerSelectListener listener = null;
	
	/**
	 * Told when the user clears the city through the message link; may stay null.
	 */
	private SelectCityDialog.CancelCallback cityClearListener = null;
	
	/**
	 * Passed on to the nearby-dealers dialog that the link opens.
	 */
	private SelectCityDialog.CitySelectionCallback selectionListener = null;
	
	/**
	 * Only the network constructor creates this; the other constructors leave it null and never
	 * call loadDealers.
	 */
	private DmService requestManager;
	private Dealer dealer;
	private City city;
	/**
	 * The list scrolls to the current dealer only when preselect is true and skipPreselect is
	 * false.
	 */
	private boolean preselect;
	private boolean skipPreselect;
	private List<String> filterIds;
	private List<String> excludedIds;
	private boolean addNotSetDealer;
	private boolean onlyWithLegals;
	
	public DealerSelectDialog(BaseActivity activity, rx.Observable<List<Dealer>> dealers, Dealer currentDealer, City currentCity) {
		super(activity,R.style.DlgTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		getWindow().setLayout(LayoutParams.FILL_PARENT, 300);
		this.activity = activity;
    	dealer = currentDealer;
    	city = currentCity;
		// Every list the observable emits goes through DealerTestDriveFunction and is then
		// delivered on the main thread, so the view rebuild in sortAndShowDealers happens on the
		// UI thread.
		dealers
				.map(DealerTestDriveFunction.create(this.dealer))
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(DealerListCallback.create(this));
	}

	/**
	 * Synchronous variant: the list is shown at once, and with city left null no city filter is
	 * applied.
	 */
	public DealerSelectDialog(BaseActivity activity, List<Dealer> dealers, Dealer dealer) {
		super(activity, R.style.DlgTheme);
		this.activity = activity;
		this.dealer = dealer;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		getWindow().setLayout(LayoutParams.FILL_PARENT, 300);
		sortAndShowDealers(dealers);
	}

	public DealerSelectDialog(BaseActivity activity, String selectedDealerId, String testDriveCarId, boolean preselectCurrentDealer, boolean skipMotocenter ,Dealer currentDealer , City currentCity, List<String> filterIds, boolean addNotSetDealer) {
		// Same as the full constructor with onlyWithLegals false.
		this(activity, selectedDealerId, testDriveCarId, preselectCurrentDealer, skipMotocenter, currentDealer, currentCity, filterIds, addNotSetDealer, false);
	}

	public DealerSelectDialog(BaseActivity activity, String selectedDealerId, String testDriveCarId, boolean preselectCurrentDealer, boolean skipMotocenter ,Dealer currentDealer , City currentCity, List<String> filterIds, boolean addNotSetDealer, boolean onlyWithLegals) {
		super(activity, R.style.DlgTheme);
		this.dealer = currentDealer;
		this.city = currentCity;
		this.activity = activity;
		this.preselect = preselectCurrentDealer;
		this.skipPreselect = skipMotocenter;
		this.filterIds = filterIds;
		this.addNotSetDealer = addNotSetDealer;
		this.onlyWithLegals = onlyWithLegals;
		requestManager = new DmService(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		getWindow().setLayout(LayoutParams.FILL_PARENT, 300);
		// The loading layout stays until the request answers; on failure the dialog is dismissed.
		loadDealers(selectedDealerId, testDriveCarId, preselectCurrentDealer, skipMotocenter);
	}
	
	protected void showDealers(List<Dealer> dealers) {
		// Stored before the parameter is reassigned below, so the field keeps the unfiltered list.
		this.dealers = dealers;
		setContentView(R.layout.dialog_service_select_dealer);
		if (AppConfig.isAutocenter) {
			((TextView) findViewById(R.id.DialogServiceDealers_Title)).setText(R.string.DialogServiceDealers_Title_Autocenter);
		} else if  (AppConfig.brp) {
			((TextView) findViewById(R.id.DialogServiceDealers_Title)).setText(R.string.DialogServiceDealers_Title_BRP);
		}
		DealerUtils.setMotocenterText(R.string.DialogServiceDealers_Title_Motocenter, (TextView) findViewById(R.id.DialogServiceDealers_Title));
		DealerUtils.setBrpText(R.string.DialogServiceDealers_Title_BRP, (TextView) findViewById(R.id.DialogServiceDealers_Title));
		// The 300-pixel loading height gives way to wrap content once the list layout is in place.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		ListView dealersList = (ListView) findViewById(R.id.DialogServiceDealers_List);
		dealersList.setEmptyView(findViewById(R.id.DialogServiceDealers_TextNoDealers));

		// A null or empty list leaves the adapter unset, so only the empty view shows.
		if (dealers != null && dealers.size() > 0) {
			if (this.city != null) {
				List<Dealer> dealersByCity = new ArrayList<Dealer>();
				for (Dealer d : dealers) {
					// Keeps dealers whose city id equals the chosen one; dealers in cities 5, 7
					// and 5 with city 5 chosen leave two.
					if (d.city.id.equals(this.city.id)) {
						dealersByCity.add(d);
					}
				}
				dealers = dealersByCity;
			}
			if (AppConfig.chooseCity) {
				TextView message = (TextView) findViewById(R.id.DialogServiceDealers_Message);
				message.setVisibility(View.VISIBLE);
				String city;
				if (this.city != null) {
					city = String.format( getContext().getResources().getString(R.string.SelectDealerMessageFirstPart), this.city.name);
				} else {
					city = getContext().getResources().getString(R.string.SelectDealerMessageFirstPartWithouCity);
				}
				String link = getContext().getResources().getString(R.string.SelectDealerMessageSecondPart);
				SpannableStringBuilder cs = new SpannableStringBuilder(city + link);
				// Tapping the link clears the chosen city and offers the dealers nearby instead
				ClickableSpan cs_click = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						hide();
						City.clearUserCity(activity);
						if (cityClearListener != null) {
							cityClearListener.onCancelled();
						}
						DealerUtils.showNearbyDealersDialogWithListener(activity, DealerSelectDialog.this.dealers, selectionListener);
					}
				};
				// The clickable span covers only the link text after the first part: with a
				// 12-character first part and a 6-character link it spans 12 to 18.
				cs.setSpan(cs_click, city.length(), city.length() + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				message.setText(cs);
				// Without LinkMovementMethod the ClickableSpan would not receive taps.
				message.setMovementMethod(LinkMovementMethod.getInstance());
			}
			if (this.filterIds != null) {
				dealers = Dealer.filterDealerListByIds(dealers, this.filterIds);
			}
			if (this.excludedIds != null) {
				dealers = Dealer.getDealerListWithoutIds(dealers, this.excludedIds);
			}
			// The not-set entry, with a null dealerId, goes in front only when more than one
			// dealer remains, so 3 dealers become 4 rows while a single dealer stays alone.
			if (this.addNotSetDealer && dealers.size() > 1) {
				Dealer notSet = new Dealer();
				notSet.dealerId = null;
				notSet.name = activity.getResources().getString(R.string.ActivityProfileCar_TextBrandModelModNotSet);
				dealers.add(0, notSet);
			}
			if (this.onlyWithLegals) {
				List<Dealer> filteredDealers = AppUtils.filterList(dealers, new Predicate<Dealer>() {
					@Override public boolean apply(Dealer dealer) {
						return dealer.Legals != null && !dealer.Legals.isEmpty();
					}
				});
				dealers = filteredDealers;
			}

			adapter = new ServiceDealerAdapter(activity, dealers);
			dealersList.setAdapter(adapter);
			dealersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The listener, if any, is called before dismiss; without one a tap only
					// closes the dialog.
					if (listener !=  null) listener.onDealerSelected(adapter.getDealer(position));
					DealerSelectDialog.this.dismiss();
				}
			});
			// The check against -1 skips selection when the adapter does not hold the current
			// dealer.
			if (this.dealer!=null && adapter.indexOfDealer(this.dealer) != -1) {
				if (this.preselect && !this.skipPreselect) {
					dealersList.setSelection(adapter.indexOfDealer(this.dealer));
				}
			}
		}	
	}
	
	public void setListener(DealerSelectListener listener) {
		this.listener = listener;
	}

	public void setCityClearListener(SelectCityDialog.CancelCallback callback) {
		this.cityClearListener = callback;
	}

	public void setSelectionListener(SelectCityDialog.CitySelectionCallback callback) {
		this.selectionListener = callback;
	}
	
	final void sortAndShowDealers(List<Dealer> list) {
		// Name sorting happens only under the kmr flag and in place, so the caller's list is
		// reordered; moveDealerToTop then runs on every path.
		if (AppConfig.kmr && list != null && list.size() > 0) {
			Collections.sort(list, new Comparator<Dealer>() {

				@Override
				public int compare(Dealer lhs, Dealer rhs) {
					return lhs.name.compareTo(rhs.name);
				}
			});
		}
		List<Dealer> dealersList = AppUtils.moveDealerToTop(list, dealer);
		showDealers(dealersList);
	}

	private void loadDealers(final String dealerId, final String carId, final boolean preselect, final boolean skipMotocenter) {
		requestManager.execute(new ApiSpiceRequest<Dealer.DealersList>(Dealer.DealersList.class) {

			@Override
			public Dealer.DealersList loadDataFromNetwork() throws Exception {
				return fetchDealers();
			}
			
			private Dealer.DealersList fetchDealers() throws Exception {
				Dealer.DealersList dealers;
				// A test-drive car id takes precedence, and dealerId, preselect and skipMotocenter
				// are then ignored.
				if (carId != null) {
					ApiClient client = (ApiClient) getService();
					dealers = new Dealer.DealersList(client.getApi().getDealersByTestDriveCarId(carId).getList());
				} else {
					// Without a dealer id the id list stays null rather than empty.
					ArrayList<String> dealerIds = null;
					if (dealerId != null){
						dealerIds = new ArrayList<String>();
						dealerIds.add(dealerId);
					}
					dealers = ((ApiClient) getService()).getDealers(dealerIds, null, preselect, skipMotocenter);
				}
				return dealers;
			}
	
		}, new BaseRequestListener<Dealer.DealersList>(activity) {
			
			@Override
			public void onSuccess(Dealer.DealersList result) {
				// Success and failure both arrive through the BaseRequestListener built with the
				// activity.
				sortAndShowDealers(result.list);
			}

			@Override
			public void onSpiceError(SpiceException e) {
				DealerSelectDialog.this.dismiss();
			}
		});
	}
}
