/*
 * Parses the base response, then collects the MembershipStatusRating array of Key/Value objects
 * into a string map.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.network.ParseException;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipStatusResponse extends BaseResponse {

    private HashMap<String,String> membershipStatus;

    @Override
    public void parseObject(JSONObject dataObject) throws ParseException, JSONException, java.text.ParseException {
        super.parseObject(dataObject);
        // Created before the check so the map is empty rather than null when the array is absent
        // or JSON null.
        membershipStatus = new HashMap<String,String>();
        JSONArray array;

        if(dataObject.has("MembershipStatusRating") && !dataObject.isNull("MembershipStatusRating")) {
            JSONObject rating;

            array = dataObject.getJSONArray("MembershipStatusRating");

            for (int i = 0; i < array.length(); i++) {
                rating = array.getJSONObject(i);
                // A later duplicate Key overwrites the earlier value; an item lacking Key or Value
                // throws JSONException.
                membershipStatus.put(rating.getString("Key"), rating.getString("Value"));
            }
        }

    }
}
