/*
 * Parses paged replies: after the base Error field it reads Skip, Take and Count, then hands the
 * Data array to the subclass's parseData.
 */
package com.ralvadex.dm.lib.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PagedResponse extends BaseResponse {

	private int skipCount;
	private int takeCount;
	private int totalCount;

	@Override
	public void parseObject(JSONObject obj) throws ParseException, JSONException, java.text.ParseException {
		super.parseObject(obj);
		
		// Missing fields become -1, and a missing Data array reaches parseData as null.
		skipCount = obj.optInt("Skip", -1);
		takeCount = obj.optInt("Take", -1);
		totalCount = obj.optInt("Count", -1);
		
		parseData(obj.optJSONArray("Data"));
	}

	abstract protected void parseData(JSONArray obj) throws ParseException, JSONException, java.text.ParseException;
}
