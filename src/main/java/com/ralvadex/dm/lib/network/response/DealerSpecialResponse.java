/*
 * Parses a single dealer special response: the base response fields come first, then the same JSON
 * object is mapped to a DealerSpecial.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.DealerSpecial;
import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class DealerSpecialResponse extends BaseResponse{
    private DealerSpecial dealerSpecial;

    @Override
    public void parseObject(JSONObject dataObject) throws ParseException, JSONException, java.text.ParseException {
        super.parseObject(dataObject);
        // Not reached when the base parse throws, leaving dealerSpecial unset.
        dealerSpecial = DomainJsonMapper.parseDealerSpecial(dataObject);
    }
}
