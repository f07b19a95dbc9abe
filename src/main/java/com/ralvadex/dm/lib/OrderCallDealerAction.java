/*
 * RxJava Action1 that casts each emitted item to Dealer and hands it, with the OrderCallActivity
 * captured by create, to OrderCallActivity.access$4700.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Dealer;

import rx.functions.Action1;

final class OrderCallDealerAction implements Action1 {
	private final OrderCallActivity activity;

	private OrderCallDealerAction(final OrderCallActivity activity) {
		this.activity = activity;
	}

	public static Action1 create(final OrderCallActivity activity) {
		return new OrderCallDealerAction(activity);
	}

	@Override
	public void call(final Object o) {
		// An item that is not a Dealer fails here with ClassCastException.
		OrderCallActivity.access$4700(this.activity, (Dealer) o);
	}
}
