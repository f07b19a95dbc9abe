/*
 * Turns each element of a paged response's data array into a UserSpecial through DomainJsonMapper,
 * in array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.UserSpecial;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserSpecialListResponse extends PagedResponse {
    /**
     * Public and read directly by callers; null until parseData has run.
     */
    public List<UserSpecial> userSpecials;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException {
        // Rebuilt on each call; getJSONObject throws JSONException for an element that is not an
        // object.
        userSpecials = new ArrayList<UserSpecial>();
        for (int i = 0; i < dataList.length(); i++) {
            userSpecials.add(DomainJsonMapper.parseUserSpecial(dataList.getJSONObject(i)));
        }
    }
}
