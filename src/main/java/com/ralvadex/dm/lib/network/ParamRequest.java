package com.ralvadex.dm.lib.network;

import com.squareup.okhttp.RequestBody;

public class ParamRequest extends RestRequest {

	public ParamRequest(String mUrl, int method) {
		super(mUrl, method);
	}

	public ParamRequest(String mUrl, String[] params, int method) {
		super(mUrl, params, method);
	}

	/**
	 * Carries an empty body (OkHttp refuses a POST or PUT without one), so its parameters must
	 * travel in the URL.
	 */
	@Override
	public RequestBody getBody() {
		return RequestBody.create(null, new byte[0]);
	}
}
