/*
 * Gson-mapped city, plus helpers that keep the user's chosen city in two places: an in-memory
 * value held by DmApplication and the default SharedPreferences. getUserCity reads memory first
 * and falls back to preferences. setUserCity and clearUserCity update both stores. Only id and
 * name are persisted, so a city rebuilt from preferences has null country fields.
 */
package com.ralvadex.dm.lib.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralvadex.dm.lib.DmApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

public class City implements Serializable {

    private static final long serialVersionUID = -7532777470899853562L;

    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    @SerializedName("CountryId")
    public String countryId;

    @SerializedName("CountryName")
    public String countryName;

    /**
     * A city rebuilt from preferences is not written back to DmApplication, so later calls read
     * preferences again until setUserCity runs.
     */
    public static City getUserCity(Context context) {
        City city = null;
        if (DmApplication.getCity() != null) {
            city = DmApplication.getCity();
        } else if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Both keys must exist and both values must be non-empty. Otherwise null is returned
            // instead of a half-filled city.
            if (prefs.contains("user_city_id") && prefs.contains("user_city_name")) {
                city = new City();
                city.id = prefs.getString("user_city_id", "");
                city.name = prefs.getString("user_city_name", "");
                if (city.id.isEmpty() || city.name.isEmpty()) {
                    city = null;
                }
            }
        }
        return city;
    }

    /**
     * When a context is given, city must be non-null because its id and name are read. With a null
     * context only the in-memory value changes. apply writes to disk asynchronously.
     */
    public static void setUserCity(Context context, City city) {
        DmApplication.setCity(city);
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("user_city_id", city.id);
            editor.putString("user_city_name", city.name);
            editor.apply();
        }
    }

    /**
     * Requires a non-null context. Once both keys are removed and memory is cleared, getUserCity
     * returns null until a city is set again.
     */
    public static void clearUserCity(Context context) {
        DmApplication.setCity(null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("user_city_id");
        editor.remove("user_city_name");
        editor.apply();
    }

    /**
     * Orders cities by name ignoring case, so "apple" comes before "Bravo". A null name throws.
     */
    public static Comparator<City> lessThanComparatorByNameCaseInsensitive() {
        return new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        };
    }

    /**
     * Compares ids only. It returns false for a null city or a city with a null id, and throws if
     * this city's own id is null.
     */
    public boolean isEquals(City city) {
        return city != null && city.id != null && this.id.equals(city.id);
    }
}
