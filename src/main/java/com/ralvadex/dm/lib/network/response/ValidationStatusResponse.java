/*
 * Reads the integer ValidationStatus after the base response fields, storing -1 when the field is
 * missing or cannot be read as a number.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.network.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidationStatusResponse extends BaseResponse {
    private int validationStatus;

    @Override
    public void parseObject(JSONObject dataObject) throws ParseException, JSONException, java.text.ParseException {
        super.parseObject(dataObject);

        validationStatus = dataObject.optInt("ValidationStatus", -1);
    }
}
