/*
 * Shows stations on a Google map as clustered price-bubble markers, with a fuel-type chooser, a
 * search-filter strip and a panel for the selected station. Station lists, fuel type, query and
 * selection live in the shared GasStationManager; the fragment changes them and redraws from its
 * Otto-annotated handlers. The map arrives asynchronously, and loadStations does nothing until
 * onMapReady has set the map and the cluster manager. After that, setupMap wires the listeners and
 * a debounced camera stream that asks for more stations when the view moves far enough. The
 * renderer records marker/station pairs, which selection uses to swap marker icons between plain
 * and selected bubbles.
 */
package com.ralvadex.dm.lib.fragments;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.RoadAssistanceActivity;
import com.ralvadex.dm.lib.databinding.FragmentGasStationsMapBinding;
import com.ralvadex.dm.lib.gasstation.MultigoResponse;
import com.ralvadex.dm.lib.gasstation.GasStationManager;
import com.ralvadex.dm.lib.gasstation.MultigoListHolder;
import com.ralvadex.dm.lib.gasstation.MultigoErrorMessage;
import com.ralvadex.dm.lib.gasstation.AzsSelectedEvent;
import com.ralvadex.dm.lib.gasstation.FuelTypeChangedEvent;
import com.ralvadex.dm.lib.network.multigo.Station;
import com.ralvadex.dm.lib.sys.AnalyticsLogger;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.AZSPriceBubble;
import com.ralvadex.dm.lib.profile.GasStationProfileViewModel;
import com.ralvadex.dm.lib.profile.GasStationViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Package-private fields are read and written by CameraIdleAction and ClusterItemAdder. All map
 * work happens on the main thread.
 */
public class GasStationsMapFragment extends BaseFragment implements OnMapReadyCallback {

	public static GasStationsMapFragment newInstance() {
		GasStationsMapFragment fragment = new GasStationsMapFragment();
		return fragment;
	}

	private FragmentGasStationsMapBinding views;
	private RoadAssistanceActivity activity;
	/**
	 * Null until onMapReady; every map use is guarded by this or reached only after it is set.
	 */
	GoogleMap map;
	ClusterManager<Station> clusterManager;
	private StationClusterRenderer clusterRenderer;
	GasStationManager stationsModel;
	private HashMap<Integer, TextView> gasTypeViews;
	private Marker selectedMarker;
	/**
	 * Filled by the renderer as single-station markers are drawn, and emptied on every full
	 * reload.
	 */
	private HashMap<Marker, Station> stationsByMarker = new HashMap<>();
	private HashMap<String, Marker> markersByStationId = new HashMap<>();
	/**
	 * The camera is fitted to the stations at most once per view; a failed fit leaves this false
	 * so the next load retries.
	 */
	private boolean boundsFitted = false;
	/**
	 * Baseline for the camera filter. While it is null, camera moves never trigger a load.
	 */
	LatLngBounds visibleBounds;
	float lastZoom = -1;
	private LinearLayout filterLayout;
	private TextView filterText;
	private GasStationProfileViewModel presenter;
	private IconGenerator iconGenerator;
	/**
	 * Keyed by price text and holding only unselected bubbles. Weak references let unused bitmaps
	 * be reclaimed; a cleared entry is redrawn.
	 */
	private Map<String, WeakReference<BitmapDescriptor>> bubbleCache = new ConcurrentHashMap<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gas_stations_map, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		stationsModel = GasStationManager.getInstance();
		views = FragmentGasStationsMapBinding.bind(view);
		presenter = new GasStationProfileViewModel(stationsModel, getContext());
		addListener(presenter);
		views.setStation(presenter);

		GoogleMapOptions opts = new GoogleMapOptions();
		opts
			.rotateGesturesEnabled(true)
			.tiltGesturesEnabled(true)
			.zoomGesturesEnabled(true)
			.scrollGesturesEnabled(true)
			.mapToolbarEnabled(true)
			.compassEnabled(false)
			.rotateGesturesEnabled(true);
		SupportMapFragment mapFragment;
		// On a fresh start a new map fragment is added. After recreation the child fragment
		// manager restores it, so it is looked up instead of being added twice.
		if (savedInstanceState == null) {
			mapFragment = SupportMapFragment.newInstance(opts);
			getChildFragmentManager().beginTransaction()
			.replace(R.id.stations_map, mapFragment)
			.commit();
		} else {
			mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.stations_map);
		}
		mapFragment.getMapAsync((OnMapReadyCallback) this);

		// Initial state: no station panel, chooser open, and a spinner shown until data arrives.
		hideStationInfo();
		showGasTypeSelector();
		populateGasTypes(GasStationManager.FUEL_TYPE_IDS);
		bindFilterViews(view);
		showLoading();

		LayoutTransition transition = new LayoutTransition();
		views.gasStationsDetails.setLayoutTransition(transition);
		// The panel slides in from 100 dp below its place and slides back down over half a second.
		final Animator showAnim = ObjectAnimator.ofFloat(views.stationsPanel, "translationY", AppUtils.dpToPx(getContext(), 100), 0);
		showAnim.setDuration(500);
		showAnim.setInterpolator(new LinearInterpolator());

		final Animator hideAnim = ObjectAnimator.ofFloat(views.stationsPanel, "translationY", 0, AppUtils.dpToPx(getContext(), 100));
		hideAnim.setDuration(500);
		hideAnim.setInterpolator(new LinearInterpolator());
		hideAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Selection is cleared only once the slide-down finishes.
				stationsModel.setSelectedAzs(null, true);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		transition.setAnimator(LayoutTransition.APPEARING, showAnim);
		transition.setAnimator(LayoutTransition.DISAPPEARING, hideAnim);

		final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				hideStationInfo();
				return true;
			}
		});
		views.stationsPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// A fling returns true and hides the panel. Other touches stay unconsumed, so the
				// panel's click listener still works.
				return gestureDetector.onTouchEvent(motionEvent);
			}
		});

		iconGenerator = new IconGenerator(getActivity());

		views.stationsPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsLogger.logEvent("GasStationProfilePreviewOpen", "ScreenType", "Map");
				activity.replaceContentLayout(3);
			}
		});
		views.includedBinding.actionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Navigation goes to whichever station is currently selected in the shared
				// manager.
				DealerUtils.openMapNavigation(getContext(), GasStationManager.getInstance().getSelectedAzs().getPosition());
			}
		});
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		presenter.setMap(map);
		clusterManager = new ClusterManager<>(getContext(), map);
		clusterRenderer = new StationClusterRenderer();
		clusterManager.setRenderer(clusterRenderer);
		// Grid clustering groups stations by screen cells.
		clusterManager.setAlgorithm(new com.google.maps.android.clustering.algo.GridBasedAlgorithm<Station>());
		setupMap();
		// Stations loaded before the map was ready were skipped by loadStations, so they are drawn
		// now.
		if (!stationsModel.getVisibleAzs().isEmpty()) {
			loadStations(null);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof RoadAssistanceActivity) {
			activity = (RoadAssistanceActivity) context;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A recreated view must fit the camera to the stations again.
		boundsFitted = false;
	}

	public void toggleGasTypeSelector() {
		if (views.gasTypeChooserRoot.getVisibility() == View.VISIBLE) {
			hideGasTypeSelector();
		} else {
			showGasTypeSelector();
		}
	}

	private void hideGasTypeSelector() {
		views.gasTypeChooserRoot.setVisibility(View.GONE);
		activity.hideFilterIndicator();
		AnalyticsLogger.logEvent("GasTypeSelectorClosed");
	}

	private void showGasTypeSelector() {
		views.gasTypeChooserRoot.setVisibility(View.VISIBLE);
		activity.showFilterIndicator();
		AnalyticsLogger.logEvent("GasTypeSelectorOpened");
	}

	private void populateGasTypes(List<Integer> gasTypeIds) {
		views.gasStationTypeChooser.removeAllViews();
		views.gasTypeChooserRoot.setHorizontalScrollBarEnabled(false);
		gasTypeViews = new HashMap<>();
		for (final int gasTypeId : gasTypeIds) {
			addGasTypeView(getActivity(), views.gasStationTypeChooser, gasTypeId);
		}
		// Colouring runs only after all chooser views exist, since it looks them up by fuel id.
		updateGasTypeColors();
	}

	private void addGasTypeView(Context context, LinearLayout parent, final int gasTypeId) {
		View view = LayoutInflater.from(context).inflate(R.layout.gas_type_layout, parent, false);
		TextView gasType = (TextView) view.findViewById(R.id.gas_type_item);
		gasType.setText(GasStationManager.getFuelLabel(gasTypeId, context));
		gasTypeViews.put(gasTypeId, gasType);
		gasType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the active fuel type changes nothing and logs nothing.
				if (gasTypeId != stationsModel.getFuelType()) {
					stationsModel.setFuelType(gasTypeId);
					AnalyticsLogger.logEvent("GasTypeSelected");
				}
			}
		});
		parent.addView(view);
	}

	private void updateGasTypeColors() {
		TextView currentGasTypeView = gasTypeViews.get(stationsModel.getFuelType());
		currentGasTypeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.azs_accent));
		for (final int gasTypeId : gasTypeViews.keySet()) {
			if (stationsModel.getFuelType() != gasTypeId) {
				TextView textView = gasTypeViews.get(gasTypeId);
				textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_pure_white));
			}
		}
	}

	private void bindFilterViews(View view) {
		filterLayout = (LinearLayout) view.findViewById(R.id.gas_stations_filter_layout);
		ImageView deleteImage = (ImageView) view.findViewById(R.id.gas_stations_filter_delete_image);
		filterText = (TextView) view.findViewById(R.id.gas_stations_filter_text);
		updateFilterText(stationsModel.getSearchQuery());

		filterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsLogger.logEvent("GasStationsSearchOpened");
				activity.setSearchOpen(true);
				activity.setBackSearchIcon();
				activity.replaceContentLayout(2);
			}
		});
		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the query restores the full unfiltered list as the visible stations.
				stationsModel.setSearchQuery("");
				List<Station> all = stationsModel.searchAzs("");
				stationsModel.setVisibleAzs(all);
			}
		});
	}

	private void updateFilterText(String text) {
		// Events may arrive before bindFilterViews has run, so the views are null-checked. A null
		// or empty text hides the strip.
		if (filterLayout != null && filterText != null) {
			if (text != null && !text.isEmpty()) {
				filterText.setText(text);
				filterLayout.setVisibility(View.VISIBLE);
			} else {
				filterLayout.setVisibility(View.GONE);
			}
		}
	}

	@Subscribe
	public void handleSelectGasType(FuelTypeChangedEvent data) {
		loadStations(null);
		updateGasTypeColors();
	}

	@Subscribe
	public void handleSearchChange(MultigoErrorMessage data) {
		updateFilterText(data.getMessage());
	}

	public void updateLocation(Location location) {
		stationsModel.setLocation(location);
		// With no stations yet, a nearby reload is requested. Otherwise the camera is fitted once,
		// now including the new location.
		if (stationsModel.getVisibleAzs().isEmpty()) {
			stationsModel.reloadNearbyAzs();
		} else {
			if (!boundsFitted) {
				loadStations(null);
			}
		}
	}

	/**
	 * Fits the camera to all visible stations plus the user location, with 50 px padding, and
	 * returns whether it succeeded. With nothing to include, build() throws IllegalStateException.
	 * moveCamera with bounds also throws before the map has a size. Both are caught and return
	 * false.
	 */
	private boolean fitMapToStations() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		List<Station> stations = new ArrayList<>(stationsModel.getVisibleAzs());
		for (Station station : stations) {
			builder.include(station.getPosition());
		}
		if (stationsModel.getLatLng() != null) {
			builder.include(stationsModel.getLatLng());
		}
		boolean result;
		try {
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
			// Recording the fitted region and zoom gives the camera filter its first baseline.
			visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;
			lastZoom = map.getCameraPosition().zoom;
			result = true;
		} catch (RuntimeException ignored) {
			return false;
		}
		return result;
	}

	@Subscribe
	public void handleLoadStations(MultigoListHolder data) {
		loadStations(data.getItems());
	}

	@Subscribe
	public void onAZSFilterChanged(MultigoResponse event) {
		loadStations(null);
	}

	/**
	 * A null argument means a full redraw: markers, both lookup maps and cluster items are cleared
	 * and rebuilt from the model's visible list. A non-null list is added on top of what is
	 * already drawn.
	 */
	private void loadStations(List<Station> items) {
		if (map != null) {
			if (items == null) {
				stationsByMarker.clear();
				markersByStationId.clear();
				clusterManager.clearItems();
				clusterRenderer.clearMarkers();
			}
			// Each station passes through the computation thread and is added back on the main
			// thread, one per emission.
			Observable.from(items == null ? stationsModel.getVisibleAzs() : items)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(Schedulers.computation())
				.map(LatLngMapperFunc.get())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(ClusterItemAdder.of(this));
			// The fit reads the model's list, not items, and may run before the asynchronous adds
			// finish.
			if (!boundsFitted) {
				boundsFitted = fitMapToStations();
			}
		}
	}

	private void setupMap() {
		selectedMarker = null;
		if (map != null) {
			map.setTrafficEnabled(true);
			// Zero is PackageManager.PERMISSION_GRANTED; without fine location the blue dot stays
			// off.
			if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
				map.setMyLocationEnabled(true);
			}
			// The fragment's own button replaces the built-in one and pans to the model's stored
			// location.
			map.getUiSettings().setMyLocationButtonEnabled(false);

			clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<Station>() {
				@Override
				public boolean onClusterClick(Cluster<Station> cluster) {
					// A cluster tap zooms to fit all of its stations, with 100 dp padding.
					LatLngBounds.Builder builder = LatLngBounds.builder();
					for (ClusterItem item : cluster.getItems()) {
						builder.include(item.getPosition());
					}
					LatLngBounds bounds = builder.build();
					map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppUtils.dpToPx(getActivity(), 100)));
					return true;
				}
			});
			clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<Station>() {
				@Override
				public boolean onClusterItemClick(Station item) {
					// Tapping the selected station again closes its panel; tapping another selects
					// it.
					if (item.equals(stationsModel.getSelectedAzs())) {
						hideStationInfo();
					} else {
						stationsModel.setSelectedAzs(item, true);
						AnalyticsLogger.logEvent("GasStationBubbleOpened");
					}
					return true;
				}
			});
			// Marker taps must reach the cluster manager for the two listeners above to fire.
			map.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) clusterManager);
			views.myLocationButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Location location = stationsModel.getLocation();
					if (location != null) {
						map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
					}
				}
			});
			map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
				@Override
				public void onMapLongClick(LatLng latLng) {
					// A long press loads stations around the pressed point within the current
					// visible region.
					stationsModel.loadAzsInArea(latLng, map.getProjection().getVisibleRegion().latLngBounds);
				}
			});


			// subscribeOn(mainThread) runs the listener registration on the main thread. The
			// one-second debounce passes only the position after movement stops.
			Observable.create(new Observable.OnSubscribe() {
				@Override
				public void call(Object o) {
					subscribeToCameraMoves((Subscriber) o);
				}

				public void subscribeToCameraMoves(final Subscriber<? super CameraPosition> subscriber) {
					// This listener is the map's only camera listener, so it forwards each change
					// to the cluster manager to keep re-clustering on zoom.
					map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
						@Override
						public void onCameraChange(CameraPosition position) {
							subscriber.onNext(position);//emit the position unchanged
							//send to cluster manager
							clusterManager.onCameraChange(position);
						}
					});
				}
			})
			.debounce(1, TimeUnit.SECONDS)
			.observeOn(Schedulers.computation())
			.filter(new Func1<CameraPosition, Boolean>() {
				@Override
				public Boolean call(CameraPosition position) {
					// For example, with lastZoom 12, a settle at 13.5 passes (difference 1.5). A
					// settle at 12.8 with the target still inside the box is dropped, as is any
					// zoom of 10 or less.
					return position.zoom > 10 &&
						visibleBounds != null &&
						(!visibleBounds.contains(position.target) || Math.abs(lastZoom - position.zoom) > 1.0f);
				}
			})
			.subscribeOn(AndroidSchedulers.mainThread())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(CameraIdleAction.of(this),
				ErrorIgnoreAction.get());
		}
	}

	private BitmapDescriptor createStationIcon(Station station, boolean selected) {
		// The bubble text is the price for the currently chosen fuel type.
		String price = GasStationViewModel.formatPrice(GasStationViewModel.priceForFuel(station, stationsModel.getFuelType()));
		if (" - ".equals(price)) price = " - ";
		return createPriceBubbleIcon(price, selected);
	}

	private BitmapDescriptor createPriceBubbleIcon(String text, boolean selected) {
		BitmapDescriptor icon;
		// Selected bubbles are always redrawn and never cached, because the same text draws
		// differently when selected.
		if (selected || !bubbleCache.containsKey(text) || bubbleCache.get(text).get() == null) {
			AZSPriceBubble bubble = new AZSPriceBubble(getContext(), selected);
			bubble.setText(text);
			// No background is set, so the icon is just the bubble view. The single generator is
			// reused for every icon.
			iconGenerator.setBackground((Drawable) null);
			iconGenerator.setContentView(bubble);

			icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon());

			if (!selected) {
				bubbleCache.put(text, new WeakReference<>(icon));
			}
		} else {
			icon = bubbleCache.get(text).get();
		}
		return icon;
	}

	@Subscribe
	public void selectGasStation(AzsSelectedEvent data) {
		// The previous marker gets its plain icon back before the new one is highlighted.
		Station station = stationsModel.getSelectedAzs();
		if (station != null) {
			try {
				if (selectedMarker != null) {
					selectedMarker.setIcon(createStationIcon(stationsByMarker.get(selectedMarker), false));
				}
			} catch (IllegalArgumentException e) {
				//ignore
			}
			// The marker is null when the station is drawn inside a cluster; then there is no
			// highlight or pan.
			selectedMarker = markersByStationId.get(station.id);
			try {
				selectedMarker = markersByStationId.get(station.id);
				if (selectedMarker != null) {
					selectedMarker.setIcon(createStationIcon(stationsModel.getSelectedAzs(), true));
					map.animateCamera(CameraUpdateFactory.newLatLng(station.getPosition()));
				}
			} catch (IllegalArgumentException e) {
				//ignore
			}
			// The panel opens even if an icon update threw IllegalArgumentException, since that
			// exception is caught and ignored.
			if (views.stationsPanel.getVisibility() == View.GONE) {
				showStationInfo();
			}
		}
		// When the event's checked flag is false, the camera also jumps to the station at zoom 17.
		if (!data.isChecked()) {
			moveCameraTo(station);
		}
	}

	private void showStationInfo() {
		views.stationsPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the plain icon and hides the panel; the model's selection is left as is here.
	 */
	private void hideStationInfo() {
		try {
			if (selectedMarker != null) {
				selectedMarker.setIcon(createStationIcon(stationsByMarker.get(selectedMarker), false));
			}
		} catch(IllegalArgumentException e) {
			//ignore
		}
		views.stationsPanel.setVisibility(View.GONE);
		selectedMarker = null;
	}

	public void centerOnSelectedStation() {
		GasStationManager stationManager = GasStationManager.getInstance();
		Station station = stationManager.getSelectedAzs();
		moveCameraTo(station);
	}

	/**
	 * Jumps without animation to zoom 17 centred on the station; does nothing before the map
	 * exists.
	 */
	private void moveCameraTo(Station station) {
		if (map != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(station.getPosition(), 17.0f));
		}
	}

	public void enableMyLocation() {
		if (map != null) {
			map.setMyLocationEnabled(true);
		}
	}

	/**
	 * Constructed in onMapReady after map and clusterManager are set, because the super
	 * constructor takes both.
	 */
	private class StationClusterRenderer extends DefaultClusterRenderer<Station> {

		public StationClusterRenderer() {
			super(getContext(), map, clusterManager);
		}

		/**
		 * Removes every marker this renderer has drawn, so a full reload starts from an empty map
		 * even when the new station list is empty.
		 */
		void clearMarkers() {
			onClustersChanged(Collections.<Cluster<Station>>emptySet());
		}

		@Override
		protected boolean shouldRenderAsCluster(Cluster<Station> cluster) {
			// Two or more stations form a cluster; a single station always gets its own price
			// marker.
			return cluster.getSize() > 1;
		}

		@Override
		protected void onBeforeClusterItemRendered(Station item, MarkerOptions markerOptions) {
			// The selected station is drawn with the selected bubble, so redraws keep the
			// highlight.
			markerOptions
				.icon(createStationIcon(item, item.equals(stationsModel.getSelectedAzs())))
				.title(item.name);
		}

		@Override
		protected void onClusterItemRendered(Station station, Marker marker) {
			// Records the pair both ways, so selection can find a marker by station id and restore
			// a station from its marker.
			stationsByMarker.put(marker, station);
			markersByStationId.put(station.id, marker);
			// Re-rendering can create a new marker for the selected station, so the reference is
			// refreshed here.
			if (stationsModel.getSelectedAzs() != null && stationsModel.getSelectedAzs().equals(station)) {
				selectedMarker = marker;
			}
		}
	}
}
