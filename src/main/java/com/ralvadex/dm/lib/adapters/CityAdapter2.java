/*
 * Turns a dealer list into a list of distinct cities shown as centered text rows. Without a
 * location, the cities keep dealer order, except that when one of two fixed city names is present
 * it is pinned first and the rest are sorted by name. With a location, dealers are ranked by
 * distance, the nearest dealer's city leads, and the rest are sorted by name. The constructor
 * starts a LocationProvider whose listener rebuilds the nearby list on each non-null fix and
 * notifies the view.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.location.Location;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.LocationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityAdapter2 extends BaseAdapter {

	private Context context;
	private List<City> cities;
    private List<Dealer> dealers;
    private Location location;

    /**
     * Field initializers run before the constructor body, so the listener already exists when the
     * constructor hands it to the provider.
     */
    LocationProvider.LocationListener locationListener = new LocationProvider.LocationListener() {
        @Override
        public void onLocationResult(Location location) {
            // A null result is ignored and the current list stays. A fix is stored even when
            // dealers is null, but the list is rebuilt only when dealers is present.
            if (location != null) {
                CityAdapter2.this.location = location;
                if (CityAdapter2.this.dealers != null) {
                    CityAdapter2.this.cities = CityAdapter2.this.buildNearbyCityList(CityAdapter2.this.dealers);
                    CityAdapter2.this.notifyDataSetChanged();
                }
            }
        }
    };

	/**
	 * dealers must be non-null, because both list builders iterate over it.
	 */
	public CityAdapter2(Context context, List<Dealer> dealers, Location location){
        this.dealers = dealers;
		this.context = context;
        this.location = location;
        if (this.location != null) {
            this.cities = buildNearbyCityList(dealers);
        } else {
            this.cities = buildCityList(dealers);
        }
        LocationProvider locationProvider = new LocationProvider();
        locationProvider.start(context, locationListener);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

    public City getCity(int position) {
        return cities.get(position);
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if (v == null) {
			// The layout root is cast to TextView, and centering is applied only on inflation;
			// recycled views keep it.
			v = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);
			((TextView)v).setGravity(Gravity.CENTER);
		}

		City city = getCity(position);
        ((TextView) v).setText(city.name);

		return v;
	}

    /**
     * For each distinct name, keeps the first dealer's City object and preserves order, so the
     * order of dealers decides which City instance and position each name gets.
     */
    private List<City> collectUniqueCities(List<Dealer> dealers) {
        List<City> cities = new ArrayList<City>();
        Set<String> existingCities = new HashSet<String>();

        for (Dealer dealer : dealers) {
            if ( ! existingCities.contains(dealer.city.name)) {
                existingCities.add(dealer.city.name);
                cities.add(dealer.city);
            }
        }

        return cities;
    }

    private List<City> buildCityList(List<Dealer> dealers) {
        List<City> cities = collectUniqueCities(dealers);
        for (int i = 0; i < cities.size(); i++) {
            City city = cities.get(i);
            // Sorting happens only inside this branch, so if neither name is present the list
            // stays in dealer order.
            if (city.name.equals("\u041c\u043e\u0441\u043a\u0432\u0430") || city.name.equals("Moscow")) {
                City moscow = cities.get(i);
                cities.remove(i);

                Collections.sort(cities, City.lessThanComparatorByNameCaseInsensitive());
                cities.add(0, moscow);

                break;
            }
        }

        return cities;
    }

    private List<City> buildNearbyCityList(List<Dealer> dealers) {
        for (Dealer d : dealers) {
            // A missing address, or a latitude or longitude of exactly zero, counts as unknown and
            // gets Integer.MAX_VALUE as its distance.
            if (d.address == null || d.address.lat == 0 || d.address.lon == 0) {
                d.distance = Integer.MAX_VALUE;
            } else {
                d.distance = AppUtils.distanceMeters(d, location);
            }
        }

        // Distances are written into, and the sort is applied to, the caller's dealer list itself
        // rather than a copy.
        Collections.sort(dealers, Dealer.lessThanComparatorByDistance());

        List<City> cities = collectUniqueCities(dealers);
        // Example: dealers sorted as C in X, B in Y, A in X give the cities X and Y. X stays first
        // as the nearest, and the remaining cities are sorted by name after it.
        if (!cities.isEmpty()) {
            City nearest = cities.get(0);
            cities.remove(0);
            Collections.sort(cities, City.lessThanComparatorByNameCaseInsensitive());
            cities.add(0, nearest);
        }

        return cities;
    }
}
