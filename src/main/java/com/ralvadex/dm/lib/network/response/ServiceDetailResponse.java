/*
 * Parses a single service detail response: the base response fields first, then the same JSON
 * object is mapped to a ServiceDetail.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.ServiceDetail;
import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailResponse extends BaseResponse{
    private ServiceDetail serviceDetail;

    @Override
    public void parseObject(JSONObject dataObject) throws ParseException, JSONException, java.text.ParseException {
        super.parseObject(dataObject);
        // Skipped when the base parse throws, leaving serviceDetail unset.
        serviceDetail = DomainJsonMapper.parseServiceDetail(dataObject);
    }
}
