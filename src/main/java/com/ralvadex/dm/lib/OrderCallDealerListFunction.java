/*
 * RxJava Func1 that binds an OrderCallActivity and a Dealer at creation. It then maps each
 * incoming List through OrderCallActivity.access$4500 with both, and returns that call's result as
 * the mapped value.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

import rx.functions.Func1;

final class OrderCallDealerListFunction implements Func1 {
	private final OrderCallActivity activity;
	private final Dealer dealer;

	private OrderCallDealerListFunction(final OrderCallActivity activity, final Dealer dealer) {
		this.activity = activity;
		this.dealer = dealer;
	}

	public static Func1 create(final OrderCallActivity activity, final Dealer dealer) {
		return new OrderCallDealerListFunction(activity, dealer);
	}

	@Override
	public Object call(final Object o) {
		return OrderCallActivity.access$4500(this.activity, this.dealer, (List) o);
	}
}
