/*
 * Parses a single dealer response: the base response fields are read first, then the same JSON
 * object is mapped to a Dealer.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class DealerResponse extends BaseResponse{
    private Dealer dealer;

    @Override
    public void parseObject(JSONObject dataObject) throws ParseException, JSONException, java.text.ParseException {
        super.parseObject(dataObject);
        // Skipped if the base parse throws, so dealer stays unset.
        dealer = DomainJsonMapper.parseDealer(dataObject);
    }
}
