/*
 * Shared stateless RxJava action that casts each emitted item to a Retrofit Response and passes it
 * to DealerRepository.clearFavoriteDealer.
 */
package com.ralvadex.dm.lib.dealerqa;

import retrofit.client.Response;

import rx.functions.Action1;

final class ResponseConsumer implements Action1 {
	private static final ResponseConsumer INSTANCE = new ResponseConsumer();

	public static Action1 getInstance() {
		return INSTANCE;
	}

	private ResponseConsumer() {
	}

	@Override
	public void call(Object response) {
		DealerRepository.clearFavoriteDealer((Response) response);
	}
}
