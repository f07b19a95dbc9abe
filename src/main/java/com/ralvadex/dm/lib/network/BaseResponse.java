/*
 * Base result for replies that only report an error: parseObject copies the Error field into
 * error, defaulting to an empty string, and array replies set nothing.
 */
package com.ralvadex.dm.lib.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse extends JsonResponse {


    @Override
    public void parseObject(JSONObject obj) throws ParseException, JSONException, java.text.ParseException {

        error = obj.optString("Error", "");
    }

    @Override
    public void parseArray(JSONArray array) throws ParseException, JSONException, java.text.ParseException {

    }
}
