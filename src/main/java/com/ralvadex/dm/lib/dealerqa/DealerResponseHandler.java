/*
 * RxJava side-effect action bound to one Dealer at creation; when a Retrofit Response is emitted,
 * it hands both to DealerRepository.storeFavoriteDealer and returns nothing downstream.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.Dealer;

import retrofit.client.Response;

import rx.functions.Action1;

final class DealerResponseHandler implements Action1 {
	private final Dealer dealer;

	public static Action1 create(Dealer dealer) {
		return new DealerResponseHandler(dealer);
	}

	private DealerResponseHandler(Dealer dealer) {
		this.dealer = dealer;
	}

	@Override
	public void call(Object response) {
		DealerRepository.storeFavoriteDealer(dealer, (Response) response);
	}
}
