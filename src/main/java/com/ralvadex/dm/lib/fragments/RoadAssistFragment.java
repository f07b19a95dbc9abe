/*
 * Shows road assistance phone entries as buttons beside a map that displays the user's position
 * and street address. With AppConfig.baidu off, a Google SupportMapFragment is placed in the map
 * container and prepared lazily by ensureMapReady. With it on, map work goes to a
 * DealersMapController that must be supplied through setMapHost before the view is created.
 * Entries come from RoadAssistRepository, and when its stream completes, populateComponents adds
 * one dial button per entry. showLocation centres the map and starts ReverseGeocodeTask, which
 * fetches the first formatted address off the main thread and writes it into locationText.
 */
package com.ralvadex.dm.lib.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.RoadAssist;
import com.ralvadex.dm.lib.roadassist.RoadAssistRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.TypefaceCache;
import com.ralvadex.dm.lib.ui.AutoResizeTextView;
import com.ralvadex.dm.map.DealersMapController;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadAssistFragment extends BaseFragment {

	private GoogleMap map;
	private RoadAssistRepository assistData;
	private SupportMapFragment mapFragment;
	/**
	 * The last location shown. It is updated only when the map was ready at that call.
	 */
	private Location location;
	/**
	 * Created in onViewCreated on the main thread and used to post the geocoded address to
	 * locationText.
	 */
	private Handler handler;
	Typeface typeface;

	private TextView locationText;
	/**
	 * Set true only inside onMapReady after the map settings succeed. An exception there leaves it
	 * false.
	 */
	private boolean mapReady = false;
	private DealersMapController mapHost;

	public static RoadAssistFragment newInstance() {
		RoadAssistFragment fragment = new RoadAssistFragment();
		return fragment;
	}

	/**
	 * Ignored unless baidu mode is on. In that mode it must be called before onViewCreated, which
	 * calls attachMap on the host.
	 */
	public void setMapHost(final DealersMapController mapHost) {
		if (AppConfig.baidu) {
			this.mapHost = mapHost;
			this.mapHost.setMode(1);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_road_assistence, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		assistData = RoadAssistRepository.getInstance();
		handler = new Handler();

		typeface = TypefaceCache.loadTypeface("gfc_header.ttf", getActivity());

		locationText = (TextView) view.findViewById(R.id.RoadAssistance_LocationText);
		locationText.setTypeface(typeface);

		// Buttons are built only when the stream completes. The emitted list is not used here;
		// populateComponents reads getRoadAssists from the repository instead.
		addSubscription(assistData.observeRoadAssists().subscribe(new ActivityErrorSubscriber<List<RoadAssist>>(getMainActivity()) {
			@Override
			public void onCompleted() {
				populateComponents();
			}
		}));

		if (!AppConfig.baidu) {
			final FragmentManager fragmentManager = getChildFragmentManager();
			// Reuses a map fragment the child manager already holds, for example after recreation,
			// so a second map is not added to the container.
			mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.RoadAssistance_MapContainer);
			if (mapFragment == null) {
				mapFragment = SupportMapFragment.newInstance();
				fragmentManager.beginTransaction().replace(R.id.RoadAssistance_MapContainer, mapFragment).commit();
			}
		} else {
			mapHost.attachMap(this, locationText, R.id.RoadAssistance_MapContainer);
		}
	}

	@Override
	public void onStop() {
		if (AppConfig.baidu) {
			// The baidu map host is paused before the superclass stop runs.
			mapHost.pause();
		}
		super.onStop();
	}

	protected void populateComponents() {

		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final LinearLayout components = (LinearLayout) getView().findViewById(R.id.RoadAssistance_Components);
		List<RoadAssist> buttons = assistData.getRoadAssists();

		for (int i = 0; i < buttons.size(); ++i) {
			final View button = inflater.inflate(R.layout.item_road_assistance_button, components, false);

			if (button != null) {
				AutoResizeTextView buttonText = (AutoResizeTextView) button.findViewById(R.id.RoadAssistanceItem_Button);

				String actionValue = buttons.get(i).actionValue;

				// The title and the phone value are joined with a br tag and parsed as HTML, so
				// the number appears on a second line. For example, a title Breakdown with a value
				// 123 renders as two lines. Markup inside the title is also interpreted.
				String htmlTxt = buttons.get(i).title;

				htmlTxt += "<br>" + buttons.get(i).actionValue;

				buttonText.setText(Html.fromHtml(htmlTxt));

				setupButtonClick(buttonText, actionValue);

				components.addView(button);
			}
		}

		// With the buttons in place, the Google map is prepared, or the host is told the current
		// ready flag.
		if (!AppConfig.baidu) {
			ensureMapReady();
		} else {
			mapHost.setMapReady(mapReady);
		}

		hideLoading();
	}

	protected void setupButtonClick(final AutoResizeTextView button, final String actionValue) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null value makes the button do nothing. Otherwise the call is tracked first
				// and then the number is dialled.
				if (actionValue != null) {
					Analytics.trackCall(actionValue);
					AppUtils.dialPhone(RoadAssistFragment.this.getActivity(), actionValue, null);
				}
			}
		});
	}

	public void showLocation(Location location2) {
		// Does nothing for a null location or a map that is not ready. The first call may only
		// start loading the map and return false, so that location is dropped and must be shown
		// again later.
		if (location2 != null && ensureMapReady()) {
			location = location2;

			double lat = location.getLatitude();
			double lng = location.getLongitude();

			LatLng latLng = new LatLng(lat, lng);

			map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			// The camera is moved to the point at once and then animated to zoom level 14.
			map.animateCamera(CameraUpdateFactory.zoomTo(14.0F));

			ReverseGeocodeTask reverseGeocodeTask = new ReverseGeocodeTask(getActivity());
			reverseGeocodeTask.execute(location);
		}

	}

	/**
	 * Returns true only after onMapReady has completed. While map is null, it requests the map and
	 * returns false, and each such call registers another callback. If map is set but setup
	 * failed, it keeps returning false without retrying.
	 */
	public boolean ensureMapReady() {
		if (!mapReady) {

			if (map == null) {
				if (mapFragment != null) {
					mapFragment.getMapAsync(new OnMapReadyCallback() {

						@Override
						public void onMapReady(GoogleMap googleMap) {
							map = googleMap;
							try {
								map.getUiSettings().setZoomControlsEnabled(false);
								// The my-location layer is turned on only when fine location
								// permission is already granted. enableMyLocation can turn it on
								// later.
								if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
									map.setMyLocationEnabled(true);
								}
								map.getUiSettings().setMyLocationButtonEnabled(false);

								mapReady = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				return false;
			}
		}
		return mapReady;
	}

	/**
	 * Does nothing before the map is delivered. It does not check permission itself, so the caller
	 * must hold fine location permission.
	 */
	public void enableMyLocation() {
		if (map != null) {
			map.setMyLocationEnabled(true);
		}
	}

	/**
	 * An inner task that runs the HTTP lookup in doInBackground and updates the outer fragment's
	 * locationText through its handler.
	 */
	private class ReverseGeocodeTask extends AsyncTask<Location, Void, String> {

		Context context;

		public ReverseGeocodeTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(Location... params) {
			return fetchAddress(params);
		}

		@Override
		protected void onPostExecute(String address) {
			showAddress(address);
		}

		protected void showAddress(final String address) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					locationText.setText(address);
				}
			});
		}

		protected String fetchAddress(Location... params) {
			// Locale.ENGLISH keeps a dot as the decimal separator, and %f gives six decimals. For
			// example, 48.2 and 16.37 become latlng=48.200000,16.370000. The default locale's
			// country code is sent as the language parameter.
			String baseUrl = AppConfig.geocodeUrl + "?latlng=%1$f,%2$f&sensor=true&language=%3$s&key=%4$s";
			String locale = Locale.getDefault().getCountry();
			String apiKey = "YOUR_GOOGLE_MAPS_API_KEY";
			String url = String.format(Locale.ENGLISH, baseUrl, params[0].getLatitude(), params[0].getLongitude(), locale, apiKey);
			Request request = new Request.Builder().url(url).get().build();

			// Stays empty unless the status is OK and at least one result exists. JSON, IO and
			// illegal-state errors also return it empty, so the label is then cleared.
			String result = "";
			try {
				Response response = DmApplication.getHttpClient().newCall(request).execute();
				// Reads the whole response body into one string before parsing it.
				String body = IOUtils.toString(response.body().byteStream());

				JSONObject json = new JSONObject();
				json = new JSONObject(body);

				String status = json.getString("status");
				if ("OK".equalsIgnoreCase(status)) {
					JSONArray infos = json.getJSONArray("results");
					if (infos.length() > 0) {
						// Only the first result is used, and its formatted_address becomes the
						// label text.
						JSONObject firstOption = infos.getJSONObject(0);
						result = firstOption.getString("formatted_address");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result;
		}

	}

}
