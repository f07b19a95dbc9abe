package com.ralvadex.dm.lib.autoparts.request;

import rx.functions.Func1;

// Replaces the vehicle update response with a plain placeholder value
final class ResponseMapperFunc implements Func1<Object, Object> {
	/**
	 * Its output only acts as a trigger, so the response content is dropped.
	 */
	private static final ResponseMapperFunc instance = new ResponseMapperFunc();

	private ResponseMapperFunc() {
	}

	public static Func1 getInstance() {
		return instance;
	}

	public Object call(Object response) {
		return new Object();
	}
}
