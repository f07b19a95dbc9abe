/*
 * Shared RxJava mapping function that casts each emitted item to a Retrofit Response and returns
 * DealerRepository.reloadUserAfterRemoval for it.
 */
package com.ralvadex.dm.lib.dealerqa;

import retrofit.client.Response;

import rx.functions.Func1;

final class ResponseConverter implements Func1 {
	private static final ResponseConverter INSTANCE = new ResponseConverter();

	public static Func1 getInstance() {
		return INSTANCE;
	}

	private ResponseConverter() {
	}

	@Override
	public Object call(Object response) {
		return DealerRepository.reloadUserAfterRemoval((Response) response);
	}
}
