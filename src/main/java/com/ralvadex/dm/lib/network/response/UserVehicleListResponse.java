/*
 * Maps each element of a paged response's data array to a UserVehicle through DomainJsonMapper,
 * keeping array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserVehicleListResponse extends PagedResponse{
    /**
     * Public and read directly by callers; null until parseData has run.
     */
    public List<UserVehicle> userVehicles;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException, java.text.ParseException {
        userVehicles = new ArrayList<UserVehicle>();
        for (int i = 0; i < dataList.length(); i++) {
            // optJSONObject returns null for a non-object element, so the mapper may get null
            // instead of this loop throwing.
            userVehicles.add(DomainJsonMapper.parseUserVehicle(dataList.optJSONObject(i)));
        }
    }
}
