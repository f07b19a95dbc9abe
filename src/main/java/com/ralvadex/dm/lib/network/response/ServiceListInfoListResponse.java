/*
 * Turns each element of a paged response's data array into a ServiceListInfo through
 * DomainJsonMapper, preserving array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.ServiceListInfo;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ServiceListInfoListResponse extends PagedResponse {
    private List<ServiceListInfo> serviceListInfos;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException {
        // A fresh list per call, so parsing again discards earlier entries; getJSONObject throws
        // JSONException if an element is not a JSON object.
        serviceListInfos = new ArrayList<ServiceListInfo>();
        for (int i = 0; i < dataList.length(); i++) {
            serviceListInfos.add(DomainJsonMapper.parseServiceListInfo(dataList.getJSONObject(i)));
        }
    }
}
