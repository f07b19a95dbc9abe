/*
 * Turns each element of a paged response's data array into a Provider through DomainJsonMapper, in
 * array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.Provider;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ProviderListResponse  extends PagedResponse {
    private List<Provider> providers;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException, java.text.ParseException {
        // A new list per call, so parsing again replaces earlier providers; getJSONObject throws
        // JSONException when an element is not an object.
        providers = new ArrayList<Provider>();
        for (int i = 0; i < dataList.length(); i++) {
            providers.add(DomainJsonMapper.parseProvider(dataList.getJSONObject(i)));
        }
    }
}
