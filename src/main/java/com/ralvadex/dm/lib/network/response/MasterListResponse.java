/*
 * Turns each element of a paged response's data array into a Master through DomainJsonMapper, in
 * array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.Master;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MasterListResponse extends PagedResponse {
    private List<Master> masters;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException {
        // Rebuilt on each call; getJSONObject throws JSONException for any element that is not an
        // object.
        masters = new ArrayList<Master>();
        for (int i = 0; i < dataList.length(); i++) {
            masters.add(DomainJsonMapper.parseMaster(dataList.getJSONObject(i)));
        }
    }
}
