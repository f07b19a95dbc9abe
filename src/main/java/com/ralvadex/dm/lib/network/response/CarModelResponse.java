/*
 * Parses a single car model response: the base response fields are parsed first, then the same
 * JSON object is mapped to a CarModel.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class CarModelResponse extends BaseResponse{
    private CarModel carModel;

    @Override
    public void parseObject(JSONObject dataObject) throws ParseException, JSONException, java.text.ParseException {
        super.parseObject(dataObject);
        // Not reached if the base parse throws, which leaves carModel unset.
        carModel = DomainJsonMapper.parseCarModel(dataObject);
    }
}
