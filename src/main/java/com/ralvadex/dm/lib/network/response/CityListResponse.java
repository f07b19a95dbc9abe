/*
 * Maps each element of a paged response's data array to a City through DomainJsonMapper, in array
 * order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CityListResponse extends PagedResponse {
    private List<City> cities;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException {
        cities = new ArrayList<City>();
        for (int i = 0; i < dataList.length(); i++) {
            // optJSONObject yields null for an element that is not an object, so the mapper may
            // receive null here instead of this loop throwing.
            cities.add(DomainJsonMapper.parseCity(dataList.optJSONObject(i)));
        }
    }
}
