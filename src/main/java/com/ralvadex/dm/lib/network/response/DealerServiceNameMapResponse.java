/*
 * Builds a map from dealer service id to service name out of a paged response's data array.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerServiceNameMapResponse extends PagedResponse {
    private HashMap<String, String> dealerServiceNames;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException, java.text.ParseException {
        dealerServiceNames = new HashMap<String, String>();
        for (int i = 0; i < dataList.length(); i++) {
            JSONObject jsonObject = dataList.getJSONObject(i);
            // Both keys are required, so a missing one throws JSONException; with duplicate ids
            // the later item wins, e.g. two items with id "5" leave only the second name.
            dealerServiceNames.put(jsonObject.getString("DealerServiceId"), jsonObject.getString("Name"));
        }
    }
}
