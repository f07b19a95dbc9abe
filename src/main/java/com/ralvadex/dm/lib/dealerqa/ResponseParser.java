/*
 * Shared RxJava mapping function that casts each emitted Retrofit Response and returns what
 * DealerRepository.reloadUserAfterFavorite yields for it.
 */
package com.ralvadex.dm.lib.dealerqa;

import retrofit.client.Response;

import rx.functions.Func1;

final class ResponseParser implements Func1 {
	private static final ResponseParser INSTANCE = new ResponseParser();

	public static Func1 getInstance() {
		return INSTANCE;
	}

	private ResponseParser() {
	}

	@Override
	public Object call(Object response) {
		return DealerRepository.reloadUserAfterFavorite((Response) response);
	}
}
