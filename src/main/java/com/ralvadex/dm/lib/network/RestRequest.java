/*
 * Describes a request by URL, numeric HTTP method and a parameter table. Subclasses supply the
 * body, and getUrl appends the table as a query string.
 */
package com.ralvadex.dm.lib.network;

import android.net.Uri;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class RestRequest {

	protected String url = null;
	protected int httpMethod = 0;
	protected Hashtable<String, Object> params;
	
	public static final MediaType JSON_MEDIA_TYPE = MediaType
			.parse("application/json; charset=utf-8");

	public RestRequest(String url, int httpMethod) {
		params = new Hashtable<String, Object>();
		this.url = url;
		this.httpMethod = httpMethod;
	}
	
	/**
	 * Each segment is appended after a slash without encoding, e.g. base b with segments x and y
	 * gives b/x/y.
	 */
	public RestRequest(String baseUrl, String[] url, int httpMethod) {
		params = new Hashtable<String, Object>();
		this.url = baseUrl;
		for (int i=0; i < url.length; i++) {
			this.url += "/" + url[i];
		}
		this.httpMethod = httpMethod;
	}

	public abstract RequestBody getBody();

	public int getHttpMethod() {
		return httpMethod;
	}

	/**
	 * Null values are dropped because Hashtable rejects them, and a repeated key replaces the
	 * earlier value.
	 */
	public void addParam(String key, Object value) {
		if (value == null)
			return;
		params.put(key, value);
	}

	public String getUrl() {
		String buffer = url + buildQueryString();
		return buffer;
	}

	public String buildQueryString() {

		// Order follows Hashtable iteration, not insertion; the trailing "&" (or the lone "?" when
		// empty) is cut off below. Values are URL-encoded.
		StringBuffer buffer = new StringBuffer("?");
		Set<String> set = params.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String name = iterator.next();
			String sPar = params.get(name).toString();
			Object obj = params.get(name);
			// A List value is joined with commas before encoding, so ids [1, 2] becomes ids=1%2C2.
			if (obj instanceof List<?>) {
				sPar = joinValues((List<?>) params.get(name));
			}
			buffer.append(name).append("=").append(Uri.encode(sPar)).append("&");
		}
		return buffer.substring(0, buffer.length() - 1);
	}
	
	/**
	 * An empty list yields an empty string, which leaves the parameter present with no value.
	 */
	private static String joinValues(List<?> list){
		String result = "";
		boolean isFirst = true;
		for (Object o: list){
			if (!isFirst) result = result+",";
			result = result+o.toString();
			isFirst = false;
		}
		return result;
	}
}
