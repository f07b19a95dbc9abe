/*
 * Builds the JSON body for the services/pushsubscription request from a bundle id and token, with
 * the platform field fixed at 2.
 */
package com.ralvadex.dm.lib.network.request;

import com.ralvadex.dm.lib.network.JsonRequest;

import org.json.JSONException;

public class PushSubscriptionRequest extends JsonRequest {

    public PushSubscriptionRequest(String bundleId, String token) throws JSONException {
        super("services/pushsubscription");

        jsonBody.put("BundleId", bundleId);
        jsonBody.put("Token", token);
        jsonBody.put("Platform", 2);
    }
}
