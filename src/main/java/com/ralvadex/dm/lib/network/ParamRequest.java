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
	 * Carries no body, so its parameters must travel in the URL.
	 */
	@Override
	public RequestBody getBody() {
		return null;
	}
}
