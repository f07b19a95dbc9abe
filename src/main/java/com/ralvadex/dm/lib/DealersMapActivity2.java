/*
 * Shows dealers on a map, either with a Google Maps SupportMapFragment or, when AppConfig.baidu is
 * set, through a DealersMapController fed with marker items from the intent. On the Google path
 * the fragment is added on first creation and the map is requested asynchronously. setUpMap then
 * adds the dealer markers and fits the camera to the dealers and the user. A Marker-to-Dealer
 * table lets a tap on an info window open DealerInfoActivity for that dealer. The first location
 * that arrives once a map is available rebuilds all content, and later locations only move the
 * user marker.
 */
package com.ralvadex.dm.lib;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.map.DealerMarkerItem;
import com.ralvadex.dm.map.DealersMapController;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

public class DealersMapActivity2 extends LocationBaseActivity implements GoogleMap.OnMarkerClickListener,
		GoogleMap.OnInfoWindowClickListener {
	
	List<Dealer> dealers = null;
	/**
	 * Links each Google marker to its dealer for onInfoWindowClick. It is recreated on each
	 * addDealerMarkers call and stays null while dealers is null.
	 */
	private HashMap<Marker, Dealer> markerDealers = null;

	GoogleMap  googleMap;
	private Marker userMarker;

	private List<DealerMarkerItem> dealerItems = null;
	DealersMapController mapController;
	
	/**
	 * Becomes true after the first location that arrives with a map ready has run initMapContent;
	 * from then on only the user marker is refreshed.
	 */
	private boolean locationReady;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showContent();

		Bundle bundle = getIntent().getExtras();
		// Serialized items are used only in baidu mode with the extra present; in that case
		// dealers stays null and the per-dealer marker loop adds nothing.
		if (AppConfig.baidu && bundle != null && bundle.containsKey("dealers")) {
			dealerItems = (List<DealerMarkerItem>) bundle.getSerializable("dealers");
		} else {
			dealers = DealerRepository.getInstance().getDealers();
		}

		if (!AppConfig.baidu) {
			// The map fragment is added only on first creation, because after recreation the
			// fragment manager restores it into the container.
			if (savedInstanceState == null) {
				if (!AppConfig.baidu) {
					getSupportFragmentManager().beginTransaction().add(R.id.ActivityDealersMap_Map, SupportMapFragment.newInstance()).commit();
				}
			}
		} else {
			// In baidu mode the controller comes from getLocationService, is set to mode 2 and is
			// bound to the map container view.
			mapController = getLocationService();
			mapController.setMode(2);
			mapController.init(findViewById(R.id.ActivityDealersMap_Map), this);
			mapController.setDealerItems(dealerItems);
		}
		setUpMapIfNeeded();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_dealers_map2;
	}

	@Override
	public void onResume() {
		super.onResume();
		setUpMapIfNeeded();

	}

	private void setUpMapIfNeeded() {
		if (!AppConfig.baidu) {
			// commit() runs asynchronously, so during onCreate the new fragment may not be found
			// yet; the call from onResume then requests the map.
			if (googleMap == null && getSupportFragmentManager().findFragmentById(R.id.ActivityDealersMap_Map) != null) {
				((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.ActivityDealersMap_Map)).getMapAsync(map -> {
					googleMap = map;
					if (googleMap != null) {
						setUpMap();
					}
				});
			}
		} else {
			mapController.setListener(this, DealersMapListener.create(this));
		}
	}

	/**
	 * Adds the dealer markers, fits the camera and installs the map listeners once the map is ready.
	 */
	final void setUpMap() {
		// Markers are added first because fitBounds builds its bounds from their positions.
		addDealerMarkers();
		fitBounds();

		configureMapAndFitCamera();
	}
	
	private void configureMapAndFitCamera() {
	    UiSettings settings = googleMap.getUiSettings();
        settings.setZoomControlsEnabled(true);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnInfoWindowClickListener(this);
		// When fine location permission is held, the map's built-in my-location layer is turned
		// off; the user is shown by a separate marker instead.
		if (ContextCompat.checkSelfPermission(DealersMapActivity2.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(false);
		}

		View tmp = getSupportFragmentManager().findFragmentById(R.id.ActivityDealersMap_Map).getView();

		final View mapView = tmp;
		if (mapView.getViewTreeObserver().isAlive()) {
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					// Bounds cover every dealer with coordinates plus the user's location. Nothing
					// is done, and the listener stays registered for later layouts, unless dealers
					// is non-empty.
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					boolean show = false;
					if (dealers != null && dealers.size() > 0) {
						for (Dealer dealer : dealers) {
							// A latitude or longitude of exactly 0 is treated as missing
							// coordinates.
							if (dealer.address != null && dealer.address.lat != 0 && dealer.address.lon != 0) {
								builder.include(new LatLng(dealer.address.lat, dealer.address.lon));
								show = true;
							}
						}
						Location location = getLocation();
						if (location != null) {
							builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
							show = true;
						}
						// remove listener from mapview
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						if (show) {
							final LatLngBounds bounds = builder.build();
							// The move waits until the map has loaded and uses 50 px of padding.
							// The map keeps only one loaded callback, so this one replaces the one
							// set earlier by fitBounds.
							googleMap.setOnMapLoadedCallback(() -> googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50)));
						}
					}
				}
			});
		}
	}

	private void addDealerMarkers() {
		if (dealers != null) {
			markerDealers = new HashMap<Marker, Dealer>();
			if (AppConfig.baidu) {
				mapController.showDealerItems(dealerItems);
			}
			for (int i = 0; i < dealers.size(); i++) {
				Dealer dealer = dealers.get(i);
				if (dealer.address != null && dealer.address.lat != 0 && dealer.address.lon != 0) {
					if (!AppConfig.baidu) {
						// Hue 210 is BitmapDescriptorFactory.HUE_AZURE and 0 is HUE_RED. Dealers
						// are azure unless isChatWithoutDealer is set, and the user marker below
						// takes the other hue.
						Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(dealer.address.lat, dealer.address.lon)).title(dealer.name).snippet(dealer.address.street).icon(BitmapDescriptorFactory.defaultMarker(!AppConfig.isChatWithoutDealer ? 210.0f : 0.0f)));
						markerDealers.put(marker, dealer);
					}
				}

			}
		}
	}

	private void updateUserMarker() {
		if (!AppConfig.baidu) {
			Location location = getLocation();
			if (location != null) {

				MarkerOptions marker = new MarkerOptions();
				marker.position(new LatLng(location.getLatitude(), location.getLongitude()));
				marker.icon(BitmapDescriptorFactory.defaultMarker(AppConfig.isChatWithoutDealer == true ? 210.0f : 0.0f));

				// The reference is kept so that refreshUserLocation can remove this marker before
				// adding a new one.
				userMarker = googleMap.addMarker(marker);
			}
		} else {
			mapController.updateUserMarker();
		}

	}

	private void fitBounds() {

		if (!AppConfig.baidu) {
			// The camera is fitted here only with at least one dealer marker and a known location;
			// otherwise the camera is left alone.
			if (markerDealers != null && markerDealers.keySet().size() >= 1 && getLocation() != null) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Marker marker : markerDealers.keySet()) {
					builder.include(marker.getPosition());
				}
				// include user
				if (getLocation() != null) {
					builder.include(new LatLng(getLocation().getLatitude(), getLocation().getLongitude()));
				}

				googleMap.setOnMapLoadedCallback(() -> googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50)));

			}
		} else {
			mapController.fitBounds();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Makes the clicked marker bounce
		final Handler handler = new Handler();
		// Over 1500 ms, t falls from 1 to 0 along a bounce curve, and the vertical anchor 2t+1
		// goes from 3.0 to 1.0. At the start the marker is drawn well above its point, and it
		// settles with its bottom on the point. Math.max keeps t from dropping below 0.
		final long start = SystemClock.uptimeMillis();
		final Interpolator interpolator = new BounceInterpolator();
		final long duration = 1500;

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = Math.max(1 - interpolator.getInterpolation((float) elapsed / duration), 0);
				marker.setAnchor(0.5f, 2.0f * t + 1);
				if (t > 0.0) {
					// Post again 16ms later
					handler.postDelayed(this, 16);
				}
			}
		});
		// Returning false keeps the map's default click handling, such as showing the info window.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

		Intent intent = new Intent(this, DealerInfoActivity.class);
		intent.putExtra("dealer", markerDealers.get(marker));

		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_dealers_map, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu item, including home, opens the news screen.
		DealerUtils.openNewsActivity(this);

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLocationUpdated(Location location) {
		// In baidu mode there is no googleMap, so the baidu flag alone allows the first full
		// initialization.
		if (location != null) {
			if (locationReady) {
				refreshUserLocation();
			} else if (AppConfig.baidu || googleMap != null) {
				initMapContent();
				locationReady = true;
			}
		}
	}

	private void initMapContent() {
		if (googleMap != null) {
			// Clearing first removes the markers added in setUpMap so they are not duplicated;
			// addDealerMarkers then rebuilds markerDealers.
			googleMap.clear();
		}
		addDealerMarkers();
		updateUserMarker();
		fitBounds();
	}

	private void refreshUserLocation() {
		if (userMarker != null) {
			// The old marker is removed so that only one user marker is ever on the map.
			userMarker.remove();
		}
		updateUserMarker();
	}

}
