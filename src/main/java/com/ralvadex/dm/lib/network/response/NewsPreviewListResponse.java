/*
 * Turns each element of a paged response's data array into a NewsPreview through DomainJsonMapper,
 * keeping the array order.
 */
package com.ralvadex.dm.lib.network.response;

import com.ralvadex.dm.lib.domain.NewsPreview;
import com.ralvadex.dm.lib.network.PagedResponse;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsPreviewListResponse extends PagedResponse{
    private List<NewsPreview> newsPreviews;

    @Override
    protected void parseData(JSONArray dataList) throws ParseException, JSONException, java.text.ParseException {
        // A fresh list on every call, so a second parse replaces the previews; a non-object
        // element makes getJSONObject throw JSONException.
        newsPreviews = new ArrayList<NewsPreview>();
        for (int i = 0; i < dataList.length(); i++) {
            newsPreviews.add(DomainJsonMapper.parseNewsPreview(dataList.getJSONObject(i)));
        }
    }
}
