/*
 * Parses a single news response: base response fields first, then the same JSON object is mapped
 * to a News item.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.News;
import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsResponse extends BaseResponse{
    private News news;

    @Override
    public void parseObject(JSONObject dataObject) throws ParseException, JSONException, java.text.ParseException {
        super.parseObject(dataObject);
        // Not reached if the base parse throws, so news stays unset.
        news = DomainJsonMapper.parseNews(dataObject);
    }
}
