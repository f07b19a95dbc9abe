/*
 * Shows one dealer's profile screen. The dealer comes from the launching intent's extras, or from
 * the first loaded dealer when AppConfig.isMonoDealer is set. fetchDealerData then reloads the
 * dealer list and waits for the user and the dealer's specials, and populateViews binds everything
 * once that chain completes. Outside Baidu builds, a Google map is configured once in initMap and
 * then swapped for a static snapshot in dealerImage; Baidu builds show a placeholder and use a map
 * controller loaded by reflection. Offers show four rows until the more-offers button animates the
 * list open, and menu actions are ignored until populateViews has run.
 */
package com.ralvadex.dm.lib.fragments;

import android.Manifest;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.DealerInfoActivity;
import com.ralvadex.dm.lib.EmployeeListActivity;
import com.ralvadex.dm.lib.PaymentActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.MasterPagerAdapter;
import com.ralvadex.dm.lib.dialogs.DealerFeedbackDialog;
import com.ralvadex.dm.lib.dialogs.DealerInfoDialog;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerSpecial;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.SimpleViewPagerIndicator;
import com.ralvadex.dm.map.DealersMapController;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.schedulers.Schedulers;

public class DealerInfoFragment extends BaseFragment {
	/**
	 * Starts as the intent's dealer and is replaced by the dealer the load chain chooses;
	 * findDealer falls back to this value when the requested id is not in the loaded list.
	 */
	Dealer dealer;
	/**
	 * Stays null until the specials load; populateViews treats null and empty alike and hides the
	 * offers panel.
	 */
	List<DealerSpecial> specials;
	DealerRepository dealerRepository = DealerRepository.getInstance();
	private UserRepository sessionManager = UserRepository.getInstance();

	private MenuItem shareMenuItem;
	/**
	 * Forced to true in mono-dealer builds, then recomputed in fetchDealerData's onCompleted from
	 * the user's dealer id, and flipped by addFavorite/removeFavorite only after the repository
	 * call completes.
	 */
	private boolean isFavorite = false;
	private MenuItem favoriteMenuItem;
	/**
	 * Set at the start of populateViews; onOptionsItemSelected handles no item until then, so the
	 * menu cannot act on a dealer that has not loaded.
	 */
	private boolean offersInitialized = false;

	// views
	private Button phoneButton;
	private LinearLayout offersContainer;
	private ViewPager mastersPager;
	private SimpleViewPagerIndicator mastersIndicator;
	ViewPager photosPager;
	SimpleViewPagerIndicator photosIndicator;
	private View mapContainer;
	private Button paymentButton;
	private ImageView dealerImage;
	private Button moreOffersButton;

	com.google.android.gms.maps.GoogleMap map;
	private com.google.android.gms.maps.SupportMapFragment mapFragment;
	/**
	 * Becomes true only after onMapReady has configured the map without throwing.
	 */
	boolean mapReady = false;

	private DealerInfoActivity activity;
	/**
	 * Non-null only in Baidu builds whose reflective class load succeeded; otherwise dealer-image
	 * clicks in Baidu builds do nothing.
	 */
	private DealersMapController locationService;

	public static DealerInfoFragment newInstance2() {
		return new DealerInfoFragment();
	}

	@Override
	protected String getPreviousScreen() {
		return "DealerProfile";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dealer_info_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The controller class is looked up by name, so builds without that module keep working;
		// any failure is swallowed and leaves locationService null.
		if (AppConfig.baidu) {
			try {
				locationService = (DealersMapController) Class.forName("com.ralvadex.dm.baidu.BaiduLocationService").newInstance();
			} catch (Exception e) {
				// the Baidu module is optional
			}
		}

		dealerImage = (ImageView) view.findViewById(R.id.ItemDealer_imageView);
		mapContainer = view.findViewById(R.id.mapContainer);
		if (AppConfig.hideOffersPresentIcon) {
			view.findViewById(R.id.ActivityDealerInfo_PresentDrawable).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.ActivityDealerInfo_OffersTitle)).setGravity(Gravity.CENTER);
		}
		// Without this the host never calls onCreateOptionsMenu for this fragment, and the
		// favorite and share items would not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!(AppConfig.baidu)) {
			// Stores the map fragment under "nice_fragment" so the restore path in onActivityCreated() can look it
			// up after recreation.
			getActivity().getSupportFragmentManager().putFragment(outState, "nice_fragment", mapFragment);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads the hosting activity's intent extras, not fragment arguments, so the fragment
		// depends on how DealerInfoActivity was started.
		Bundle params = getActivity().getIntent().getExtras();
		if (!(AppConfig.baidu)) {
			// On a fresh start a new map fragment is added to mapContainer. After recreation the
			// fragment manager has already restored it, so it is fetched by the key written in
			// onSaveInstanceState instead of adding a second map.
			if (savedInstanceState == null) {
				android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
				mapFragment = new com.ralvadex.dm.lib.sys.SurfaceMapFragment();
				fm.beginTransaction().add(R.id.mapContainer, mapFragment).commit();
			} else {
				// The saved-state lookup is cast to SurfaceMapFragment, the type added above.
				mapFragment = (com.ralvadex.dm.lib.sys.SurfaceMapFragment) getActivity().getSupportFragmentManager().getFragment(savedInstanceState, "nice_fragment");
			}
		} else {
			dealerImage.setImageResource(R.drawable.baidu_placeholder);
			dealerImage.setVisibility(View.VISIBLE);
		}

		// Mono-dealer builds pass a null id, which makes DealerLookupFunction take the first
		// dealer of the loaded list.
		if (AppConfig.isMonoDealer) {
			isFavorite = true;
			loadDefaultDealer();
		} else if (params != null) {
			// A serialized Dealer under "dealer" wins; otherwise the "map_dealer" string id is
			// resolved from the repository. With no extras at all, nothing is loaded.
			if (params.containsKey("dealer")) {
				dealer = (Dealer) params.getSerializable("dealer");
			} else {
				String dealerId = params.getString("map_dealer");
				dealer = DealerRepository.getInstance().findDealerById(dealerId);
			}
			if (dealer != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Name", dealer.name);
				map.put("MonoDealer", "NO");
				AnalyticsTracker.instance.trackEventWithProperties("DealerItem", map);
				// The intent's dealer is shown only as a fallback; the screen is filled from the
				// dealer reloaded by id.
				loadDealerById(dealer.dealerId);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of any other type leaves this.activity null, so showOffer and setDealer are
		// skipped and the error subscribers receive null.
		if (activity instanceof DealerInfoActivity) {
			this.activity = (DealerInfoActivity) activity;
		}
	}

	/**
	 * Returns true only when the map is already configured. Otherwise it requests the map
	 * asynchronously and returns false, and the setup finishes later in onMapReady. If map is
	 * non-null but setup failed, no new request is made.
	 */
	public boolean initMap() {
		if (mapReady)
			return true;

		if (map == null && mapFragment != null) {
			mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
				@Override
				public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
					map = googleMap;

					try {
						map.getUiSettings().setZoomControlsEnabled(false);
						if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
							map.setMyLocationEnabled(false);
						}
						map.getUiSettings().setMyLocationButtonEnabled(false);

						// dealer is non-null here only because populateViews reaches initMap after
						// binding a loaded dealer; the marker and a zoom-14 camera are both
						// centred on its coordinates.
						map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
								.position(new LatLng(dealer.address.lat, dealer.address.lon)));

						com.google.android.gms.maps.CameraUpdate cu = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(dealer.address.lat, dealer.address.lon), 14.0F);
						map.moveCamera(cu);

						map.getUiSettings().setMapToolbarEnabled(false);
						map.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() {
							@Override
							public void onMapLoaded() {
								// The snapshot is taken only while the live map is visible; once
								// it is taken the map view is set GONE, so later load callbacks do
								// not snapshot again.
								if (mapFragment.getView().getVisibility() == View.VISIBLE) {
									// replace the live map with a static snapshot
									map.snapshot(new com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback() {
										@Override
										public void onSnapshotReady(Bitmap bitmap) {
											dealerImage.setImageBitmap(bitmap);
											dealerImage.setVisibility(View.VISIBLE);
											mapFragment.getView().setVisibility(View.GONE);
										}
									});
								}

							}
						});
						// Matches the non-Baidu branch of the listener set in bindListeners;
						// whichever is set last stays on the view.
						dealerImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// A zero latitude or longitude is treated as an unknown location,
								// and the click does nothing.
								if (dealer.address != null && dealer.address.lat != 0.0 && dealer.address.lon != 0.0) {
									DealerUtils.openMapNavigationToDealer(getContext(), new LatLng(dealer.address.lat, dealer.address.lon), dealer);
								}
							}
						});
						mapReady = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		return false;
	}

	/**
	 * Called from fetchDealerData's onCompleted on the main thread. It finds views through the
	 * activity, not the fragment's own view, binds the dealer, builds the offer rows and finally
	 * attaches listeners.
	 */
	protected void populateViews() {
		// Set before the isAdded check, so the menu becomes active even if the fragment was
		// detached before binding.
		offersInitialized = true;
		hideLoading();
		if (!isAdded())
			return;

		phoneButton = (Button) getActivity().findViewById(R.id.ActivityDealerInfo_ButtonPhone);
		paymentButton = (Button) getActivity().findViewById(R.id.ActivityDealerInfo_ButtonPayment);

		// The payment button is shown only when the dealer has legal entities and the build
		// enables payment.
		if (dealer.Legals == null || dealer.Legals.isEmpty() || !AppConfig.payment) {
			paymentButton.setVisibility(View.GONE);
		}

		offersContainer = (LinearLayout) getActivity().findViewById(R.id.ActivityDealerInfo_OffersContainer);

		LinearLayout offersPanel = (LinearLayout) getActivity().findViewById(R.id.ActivityDealerInfo_OffersPanel);
		LinearLayout mastersPanel = (LinearLayout) getActivity().findViewById(R.id.ActivityDealerInfo_MastersPanel);
		LinearLayout employeeButton = (LinearLayout) getActivity().findViewById(R.id.ActivityDealerInfo_EmployeeList);
		moreOffersButton = (Button) getActivity().findViewById(R.id.ActivityDealerInfo_ButtonMoreOffers);
		TextView mastersTitle = (TextView) getActivity().findViewById(R.id.ActivityDealerInfo_TextMasters);
		mastersPager = (ViewPager) getActivity().findViewById(R.id.ActivityDealerInfo_MastersGallery);
		mastersIndicator = (SimpleViewPagerIndicator) getActivity().findViewById(R.id.ActivityDealerInfo_MastersIndicator);
		photosPager = (ViewPager) getActivity().findViewById(R.id.ItemDealer_PhotosPanel);
		photosIndicator = (SimpleViewPagerIndicator) getActivity().findViewById(R.id.ItemDealer_PhotosIndicator);


		if (dealer == null)
			return;

		// An empty masters list hides the whole panel instead of showing an empty pager.
		if (dealer.masters == null || dealer.masters.size() == 0) {
			mastersPanel.setVisibility(View.GONE);
		} else {
			MasterPagerAdapter adapter = new MasterPagerAdapter(getActivity(), dealer.masters);
			mastersPager.setAdapter(adapter);
			mastersIndicator.setViewPager(mastersPager);
			mastersIndicator.refresh();
		}

		// Fills the shared dealer-item fields across the whole activity content view, not only
		// inside this fragment's layout.
		DealerUtils.bindDealerItem(getActivity(), getActivity().findViewById(android.R.id.content), dealer, AppConfig.densityFactorXxxhdpi);

		mastersTitle.setText(getResources().getString(R.string.ActivityDealerInfo_TextMasters, dealer.name));

		if (specials == null || specials.size() == 0) {
			offersPanel.setVisibility(View.GONE);
			moreOffersButton.setVisibility(View.GONE);
		} else {
			addOfferViews();
		}

		// The options menu may not exist yet; onCreateOptionsMenu applies the icon again once it
		// does.
		updateFavoriteIcon(isFavorite);

		// The employee list entry appears only when departments exist and AppConfig.telephoneBook
		// is set.
		if (dealer.departments != null && dealer.departments.size() > 0 && AppConfig.telephoneBook) {
			employeeButton.setVisibility(View.VISIBLE);
			employeeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openEmployeeList();
				}
			});
		}

		// Baidu builds keep the placeholder image set in onActivityCreated.
		if (!AppConfig.baidu) {
			initMap();
		}

		bindListeners();

	}

	private void updateFavoriteIcon(boolean isFavorite) {
		if (favoriteMenuItem != null)
			favoriteMenuItem.setIcon(isFavorite ? R.drawable.icon_ab_fav_dealer_active : R.drawable.icon_ab_fav_dealer);
		// In kmr builds the favorite icon is also tinted grey after it is chosen.
		if (AppConfig.kmr)
			DealerUtils.tintMenuItemIcon(favoriteMenuItem, getResources().getColor(R.color.app_text_grey));
	}

	protected void openEmployeeList() {
		Intent ii = new Intent(getActivity(), EmployeeListActivity.class);
		ii.putExtra("dealer", dealer);
		startActivity(ii);
	}

	@SuppressLint("DefaultLocale")
	protected void addOfferViews() {
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Four or fewer specials all fit, so there is nothing to expand.
		if (specials.size() <= 4) {
			moreOffersButton.setVisibility(View.GONE);
		}

		for (int i = 0, size = specials.size(); i < size; i++) {

			final DealerSpecial special = specials.get(i);
			View offerView = inflater.inflate(R.layout.item_dealer_offer_list, offersContainer, false);
			TextView title = (TextView) offerView.findViewById(R.id.ItemDealerOffer_Title);
			title.setText(special.title);
			TextView days = (TextView) offerView.findViewById(R.id.ItemDealerOffer_Days);
			days.setText(DealerUtils.formatOfferDateLeft(getActivity(), special.endDate).toUpperCase());

			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row takes the full width and
			// its own height.
			offersContainer.addView(offerView, new LinearLayout.LayoutParams(-1, -2));

			if (i < size - 1) {
				ImageView divider = new ImageView(getActivity());
				divider.setBackgroundResource(R.drawable.list_divider);
				offersContainer.addView(divider, new LinearLayout.LayoutParams(-1, 1));
				if (i >= 4) {
					divider.setVisibility(View.GONE);
				}
			}

			// offers after the first four stay hidden until the list is expanded
			if (i >= 4) {
				offerView.setVisibility(View.GONE);
			}

			// The click handler keeps its own copy of the index, which openOffer uses to tell the
			// host whether this offer is the first or the last.
			final int position = i;
			offerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openOffer(special, position);
				}
			});
		}

	}

	protected void openOffer(DealerSpecial dealerSpecial, int position) {
		// Without a connection the check shows its own error and no offer opens.
		if (DealerUtils.checkInternetOrShowError(getActivity())) {
			if (this.activity != null) {
				activity.showOffer(dealerSpecial.specialId, false, position, position == 0, position == specials.size() - 1, dealer);
			}
		}
	}

	/**
	 * Attaches every click, touch and page listener. It runs after populateViews has looked up the
	 * views it uses.
	 */
	protected void bindListeners() {
		photosPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the scrolling parent from taking the pager's horizontal swipes; returning
				// false still lets the pager handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		photosPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int i) {
				photosIndicator.setCurrentItem(photosPager.getCurrentItem());
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		phoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppUtils.callFromPhoneList(getActivity(), dealer.dealerId, dealer.phones);
			}
		});

		paymentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent ii = new Intent(getActivity(), PaymentActivity.class);
				ii.putExtra(PaymentActivity.dealerKey, dealer);
				// The payment screen opens only when the location-services check passes; the
				// analytics event is sent only in that case.
				if (DealerUtils.checkLocationServices(getActivity())) {
					AnalyticsTracker.instance.trackEvent("PaymentFromDealer");
					getActivity().startActivity(ii);
				}
			}
		});

		moreOffersButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				expandOffers();
			}
		});

		getActivity().findViewById(R.id.ItemDealer_Title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new DealerInfoDialog(getActivity(), dealer.name, dealer.description).show();
			}
		});
		mastersPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mastersPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				mastersIndicator.setCurrentItem(mastersPager.getCurrentItem());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Opens navigation in Google builds. In Baidu builds it hands a one-element dealer list to
		// the reflected controller, if one loaded, with a callback that overrides nothing.
		dealerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dealer.address != null && dealer.address.lat != 0.0 && dealer.address.lon != 0.0) {
					List<Dealer> dealers = new ArrayList<Dealer>();
					dealers.add(dealer);
					if (!AppConfig.baidu) {
						DealerUtils.openMapNavigationToDealer(getContext(), new LatLng(dealer.address.lat, dealer.address.lon), dealer);
					} else if (locationService != null) {
						locationService.showDealerOnMap(getActivity(), dealer.address.lat, dealer.address.lon, dealer.name, Dealer.convertToDealerOnMap(dealers), new DealersMapController.Callback() {
						});
					}
				}
			}
		});
	}

	/**
	 * True whenever the more-offers button is GONE, which covers both an expanded list and a list
	 * of four or fewer specials.
	 */
	private boolean offersCollapsed() {
		return moreOffersButton.getVisibility() == View.GONE;
	}

	/**
	 * Shows every row, then estimates one row's height as the current height divided by min(4,
	 * specials). For example, 400 px with 6 specials gives 100 px a row and a 600 px target. It is
	 * reachable only with more than four specials, because the button is hidden otherwise.
	 */
	private void expandOffers() {
		int maxHeight = offersContainer.getHeight();
		int count = offersContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			offersContainer.getChildAt(i).setVisibility(View.VISIBLE);
		}
		int upOneHeight = maxHeight / Math.min(4, specials.size());
		int maxViewHeight = upOneHeight * specials.size();

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) offersContainer.getLayoutParams();
		// Before Honeycomb there is no ValueAnimator, so the height jumps straight to the target.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			params.height = maxViewHeight;
			offersContainer.setLayoutParams(params);
			moreOffersButton.setVisibility(View.GONE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Pins the container at its current height first, so the newly visible rows do not
			// make it jump before the animation grows it.
			params.height = maxHeight;
			offersContainer.setLayoutParams(params);
			moreOffersButton.setVisibility(View.GONE);
			ValueAnimator anim = ValueAnimator.ofObject(new HeightEvaluator(offersContainer), offersContainer.getHeight(), maxViewHeight);
			anim.start();
			moreOffersButton.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	private class HeightEvaluator extends IntEvaluator {
		private View view;

		public HeightEvaluator(View view) {
			this.view = view;
		}

		@SuppressLint("NewApi")
		@Override
		public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
			Integer result = super.evaluate(fraction, startValue, endValue);
			ViewGroup.LayoutParams params = this.view.getLayoutParams();
			params.height = result;
			this.view.setLayoutParams(params);
			return result;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps items from another inflation of the menu from appearing twice.
		menu.clear();
		inflater.inflate(R.menu.activity_dealer_info, menu);
		favoriteMenuItem = menu.findItem(R.id.ActivityDealerInfo_Menu_Favorite);
		favoriteMenuItem.setEnabled(true);
		// The load may have finished before the menu was created, so the current favorite state is
		// applied here.
		updateFavoriteIcon(isFavorite);
		shareMenuItem = menu.findItem(R.id.ActivityDealerInfo_Menu_Share);
		shareMenuItem.setEnabled(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (offersInitialized) {
			if (item.getItemId() == R.id.ActivityDealerInfo_Menu_Favorite) {
				// Favorites cannot be toggled in mono-dealer builds; elsewhere both connectivity
				// and location services must pass. The icon changes only once the repository call
				// completes.
				if (!AppConfig.isMonoDealer
						&& DealerUtils.checkInternetOrShowError(getActivity())
						&& DealerUtils.checkLocationServices(getActivity())) {
					if (!isFavorite) {
						// bookmark
						AppUtils.postAnalyticsEvent(getActivity(), "SET_FAVORITE_DEALER", null);
						addFavorite(dealer);
					} else {
						AppUtils.postAnalyticsEvent(getActivity(), "DELETE_FAVORITE_DEALER", null);
						removeFavorite(dealer);
					}
				}
			} else if (item.getItemId() == R.id.ActivityDealerInfo_Menu_Share) {
				if (dealer != null
						&& dealer.address != null
						&& dealer.phones != null && dealer.phones.size() > 0
						&& dealer.site != null) {
					AppUtils.postAnalyticsEvent(getActivity(), "SHARE_DEALER", null);

					// The first non-null phone is shared, or an empty string if none remains.
					List<String> phones = AppUtils.removeNulls(dealer.phones);

					String phone = phones.isEmpty() ? "" : phones.get(0);

					String appName = AppUtils.getAppName(getContext());

					String subject = String.format(getResources().getString(R.string.DealerShareMessageSubject), appName);
					// The arguments must match the format string's placeholder order: app name,
					// app store link, Play Store URL, site, street, phone.
					String message = String.format(getResources().getString(R.string.DealerShareMessageFormat), appName, AppUtils.getAppStoreLink(), AppUtils.getPlayStoreUrl(getContext()), dealer.site, dealer.address.street, phone);

					AppUtils.shareText(getActivity(), subject, message);
				}
			} else if (item.getItemId() == R.id.ActivityDealerInfo_Menu_Website) {
				if (dealer != null
						&& dealer.site != null && AppUtils.isWebUrl(dealer.site)) {
					AppUtils.postAnalyticsEvent(getActivity(), "OPEN_DEALER_SITE_FROM_DEALER_CARD", null);
					AppUtils.openUrl(getActivity(), dealer.site);
				}
			} else if (item.getItemId() == R.id.ActivityDealerInfo_Menu_FeedBack) {
				if (dealer != null && dealer.dealerId != null
						&& DealerUtils.checkInternetOrShowError(getActivity())
						&& DealerUtils.checkLocationServices(getActivity())
						&& getActivity() instanceof BaseActivity) {
					BaseActivity ab = (BaseActivity) getActivity();
					new DealerFeedbackDialog(ab, dealer).show();
				}

			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Moves to the neighbouring offer: the next one in right-to-left layouts, otherwise the
	 * previous one. Example: position 4 with isRtl true gives 5, a hidden row, so the list expands
	 * first if the more-offers button is still shown. Out-of-range targets are ignored.
	 */
	public void onSpecialPageChanged(int position, boolean isRtl) {
		int newPosition = position + (isRtl ? 1 : -1);
		if (specials != null && newPosition < specials.size() && newPosition >= 0) {
			DealerSpecial dealerSpecial = specials.get(newPosition);
			// the offer to open must be visible in the list, so the list may need expanding
			if (newPosition >= 4 && !offersCollapsed()) {
				expandOffers();
			}
			if (this.activity != null) {
				activity.showOffer(dealerSpecial.specialId, false, newPosition, newPosition == 0, newPosition == specials.size() - 1, dealer);
			}
		}
	}

	/**
	 * zip waits for both the dealer chosen from the first emitted dealer list and a value from
	 * observeUser. The combined result is flattened, the specials step runs on an io thread, and
	 * results return to the main thread. The UI is driven by onCompleted, not by each emitted
	 * value.
	 */
	private void fetchDealerData(String dealerId) {
		rx.Observable.zip(dealerRepository.loadDealers(true, true).first()
				.flatMap(DealerLookupFunction.create(this, dealerId))
				.doOnNext(DealerBindingAction.create(this, dealerId)), sessionManager.observeUser(), DealerUserMerge.create(this, dealerId))
				.flatMap(ObservableUnwrapper.getInstance())
				.observeOn(Schedulers.io())
				.flatMap(StringLookupFunction.create(this))
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.doOnNext(ListAssignAction.create(this))
				.subscribe(new ActivityErrorSubscriber<List<DealerSpecial>>(activity) {
					@Override
					public void onCompleted() {
						// Recomputed from the user even in mono-dealer builds, which overwrites
						// the true set in onActivityCreated.
						isFavorite = sessionManager.getUser().dealer != null && sessionManager.getUser().dealer.dealerId.equals(dealer.dealerId);
						if (activity != null) {
							activity.setDealer(dealer);
						}
						populateViews();
					}
				});
	}


	/**
	 * Finds the requested dealer in the loaded list; a dealer missing from the list falls back to
	 * the one passed in the intent.
	 */
	Dealer findDealer(String dealerId, List<Dealer> dealers) {
		Dealer found = dealerRepository.findDealerIn(dealerId, dealers);
		return found != null ? found : dealer;
	}

	/** Keeps the chosen dealer; populateViews binds it once its specials have loaded. */
	void bindDealer(String dealerId, Dealer chosen) {
		dealer = chosen;
	}

	/**
	 * Pairs the dealer with the loaded user, so the specials load only once the user is known (the
	 * favorite state is read from the user on completion). Emits the id whose specials are loaded
	 * next; a null requested id stands for the chosen dealer.
	 */
	rx.Observable<String> mergeWithUser(String dealerId, Dealer chosen, User user) {
		return rx.Observable.just(dealerId != null ? dealerId : chosen.dealerId);
	}

	/** Flattens the observable made by mergeWithUser into the chain. */
	static rx.Observable unwrap(rx.Observable observable) {
		return observable;
	}

	/** Loads the specials of the dealer. */
	rx.Observable<List<DealerSpecial>> loadSpecials(String dealerId) {
		return dealerRepository.getDealerSales2(dealerId);
	}

	private void loadDealerById(final String dealerId) {
		fetchDealerData(dealerId);
	}

	private void loadDefaultDealer() {
		// A null id makes DealerLookupFunction pick the first dealer in the loaded list.
		fetchDealerData((String) null);
	}

	private void removeFavorite(Dealer dealer) {
		// The subscription is registered through addSubscription, and the icon is reset only after
		// the repository confirms.
		addSubscription(dealerRepository.removeFavorite(dealer)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ActivityErrorSubscriber<User>(activity) {
					@Override
					public void onCompleted() {
						isFavorite = false;
						updateFavoriteIcon(isFavorite);
					}
				}));
	}
	private void addFavorite(Dealer dealer) {
		addSubscription(dealerRepository.makeFavorite(dealer)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ActivityErrorSubscriber<User>(activity) {
					@Override
					public void onCompleted() {
						isFavorite = true;
						updateFavoriteIcon(isFavorite);
						// The first matching build flag picks the toast text, checked in this
						// order: isAutocenter, brp, moto, then the default message.
						if (AppConfig.isAutocenter) {
							Toast.makeText(getActivity(), R.string.Message_AutocenterInfoFavoriteSuccesed, Toast.LENGTH_SHORT).show();
						} else if (AppConfig.brp) {
							Toast.makeText(getActivity(), R.string.Message_BRPInfoFavoriteSuccesed, Toast.LENGTH_SHORT).show();
						} else if (AppConfig.moto) {
							Toast.makeText(getActivity(), R.string.Message_MotocenterInfoFavoriteSuccesed, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), R.string.Message_DealerInfoFavoriteSuccesed, Toast.LENGTH_SHORT).show();
						}
					}
				}));
	}

}
