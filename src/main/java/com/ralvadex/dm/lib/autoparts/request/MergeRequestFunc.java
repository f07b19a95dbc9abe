package com.ralvadex.dm.lib.autoparts.request;

import rx.functions.Func2;

// Keeps the loaded request and ignores the vehicle list
final class MergeRequestFunc implements Func2 {

	/**
	 * The vehicle list is combined only to wait for it to load; its value is dropped.
	 */
	private static final MergeRequestFunc instance = new MergeRequestFunc();

	private MergeRequestFunc() {
	}

	public static Func2 getInstance() {
		return instance;
	}

	@Override
	public Object call(Object request, Object vehicles) {
		return request;
	}
}
