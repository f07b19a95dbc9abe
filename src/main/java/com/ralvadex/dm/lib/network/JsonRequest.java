/*
 * Request sent as a POST whose body is jsonBody serialized with JSON_MEDIA_TYPE each time getBody
 * is called.
 */
package com.ralvadex.dm.lib.network;

import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

public class JsonRequest extends ParamRequest {

	protected JSONObject jsonBody = new JSONObject();

	public JsonRequest(String url) {
		super(url, 1);
	}

	@Override
	public RequestBody getBody() {
		return RequestBody.create(JSON_MEDIA_TYPE, jsonBody.toString());
	}
}
