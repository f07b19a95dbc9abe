/*
 * Turns each element of a paged response's data array into a Dealer through DomainJsonMapper,
 * keeping the array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DealerListResponse extends PagedResponse {
    private List<Dealer> dealers;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException {
        // Rebuilt on each call, so a second parse replaces the list; a non-object element makes
        // getJSONObject throw JSONException.
        dealers = new ArrayList<Dealer>();
        for (int i = 0; i < dataList.length(); i++) {
            dealers.add(DomainJsonMapper.parseDealer(dataList.getJSONObject(i)));
        }
    }
}
