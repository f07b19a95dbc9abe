/*
 * Reads back the push subscription's bundle id, token and platform after the base response fields.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.network.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSubscriptionResponse extends BaseResponse {
    private String bundleId;
    private String token;
    private int platform;
    @Override
    public void parseObject(JSONObject dataObject) throws ParseException, JSONException, java.text.ParseException {
        super.parseObject(dataObject);
        // Missing fields do not throw here: the strings become empty and platform becomes 0.
        bundleId = dataObject.optString("BundleId");
        token = dataObject.optString("Token");
        platform = dataObject.optInt("Platform");
    }
}
