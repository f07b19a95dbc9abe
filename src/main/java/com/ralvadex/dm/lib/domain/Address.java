/*
 * Gson-mapped address with coordinates and a nested City. getFullAddress turns whichever text
 * parts are present into one comma-separated display string.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    private static final long serialVersionUID = 1919495831619314416L;

    @SerializedName("Longitude")
    public double lon;

    @SerializedName("Latitude")
    public double lat;

    @SerializedName("City")
    public City city;

    @SerializedName("Street")
    public String street;

    @SerializedName("Building")
    public String building;

    /**
     * Null or empty parts are skipped, and only the street gets no leading ", ". Street "Main St",
     * building "5", city "Springfield" and country "Utopia" give "Main St, 5, Springfield,
     * Utopia". With an empty street and building "5", the result starts with ", 5".
     */
    public String getFullAddress() {
        StringBuilder builder = new StringBuilder();
        if (street != null && !street.isEmpty()) {
            builder.append(street);
        }
        if (building != null && !building.isEmpty()) {
            builder.append(", ");
            builder.append(building);
        }
        if (city != null) {
            if (city.name != null && !city.name.isEmpty()) {
                builder.append(", ");
                builder.append(city.name);
            }
            if (city.countryName != null && !city.countryName.isEmpty()) {
                builder.append(", ");
                builder.append(city.countryName);
            }
        }
        return builder.toString();
    }

}
