package com.ralvadex.dm.lib.autoparts.request;

import rx.b.g;

// Keeps the loaded request and ignores the vehicle list
final class MergeRequestFunc implements g {

	/**
	 * The vehicle list is combined only to wait for it to load; its value is dropped.
	 */
	private static final MergeRequestFunc instance = new MergeRequestFunc();

	private MergeRequestFunc() {
	}

	public static g getInstance() {
		return instance;
	}

	@Override
	public Object a(Object request, Object vehicles) {
		return request;
	}
}
