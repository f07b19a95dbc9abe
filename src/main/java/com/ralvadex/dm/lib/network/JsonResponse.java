/*
 * Base for responses parsed by subclasses: parse reads the top-level JSON value of body and hands
 * an array to parseArray or an object to parseObject. code and error are left for subclasses to
 * fill.
 */
package com.ralvadex.dm.lib.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class JsonResponse {

	protected String body;
	protected int code;
	protected String error;

	/**
	 * An empty or whitespace-only body returns without calling either hook, and a top-level
	 * primitive calls neither. JSON and cast errors are rethrown wrapped in ParseException.
	 */
	public final void parse() throws ParseException, CommandException, java.text.ParseException {

		try {
			JSONTokener jsonTokener = new JSONTokener(body);
			if (!jsonTokener.more()) {
				return;
			}

			
			Object jsonObj = jsonTokener.nextValue();
			
			if (jsonObj instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) jsonObj;
				parseArray(jsonArray);
			}

			if (jsonObj instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) jsonObj;
				parseObject(jsonObject);
			}
		} catch (ClassCastException e) {
			throw new ParseException(e);
		} catch (JSONException e) {
			throw new ParseException(e);
		}
	}

	public abstract void parseObject(JSONObject jsonObject) throws ParseException, JSONException, java.text.ParseException;
	public abstract void parseArray(JSONArray jsonArray) throws ParseException, JSONException, java.text.ParseException;

	public String getError() {
		return this.error;
	}

	public int getCode() {
		return this.code;
	}

	public String getBody() {
		return body;
	}
}
