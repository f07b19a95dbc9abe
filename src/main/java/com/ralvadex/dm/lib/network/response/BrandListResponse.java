/*
 * Turns each element of a paged response's data array into a Brand through DomainJsonMapper,
 * keeping the array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BrandListResponse extends PagedResponse{
    private List<Brand> brands;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException {
        // A fresh list on every call, so parsing again replaces the brands instead of appending;
        // getJSONObject throws JSONException if an element is not an object.
        brands = new ArrayList<Brand>();
        for (int i = 0; i < dataList.length(); i++) {
            brands.add(DomainJsonMapper.parseBrand(dataList.getJSONObject(i)));
        }
    }
}
