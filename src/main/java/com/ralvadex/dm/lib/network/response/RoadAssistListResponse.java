/*
 * Turns each element of a paged response's data array into a RoadAssist through DomainJsonMapper,
 * keeping the array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.RoadAssist;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RoadAssistListResponse extends PagedResponse {
    private List<RoadAssist> roadAssists;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException, java.text.ParseException {
        // Rebuilt on each call, so a second parse replaces the entries; any element that is not a
        // JSON object makes getJSONObject throw JSONException.
        roadAssists = new ArrayList<RoadAssist>();
        for (int i = 0; i < dataList.length(); i++) {
            roadAssists.add(DomainJsonMapper.parseRoadAssist(dataList.getJSONObject(i)));
        }
    }
}
