/*
 * RxJava Func1 that holds an OrderCallActivity and a Comparator fixed at creation. It maps each
 * incoming Dealer through OrderCallActivity.access$4400 with them and returns whatever that call
 * produces.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.Comparator;

import rx.functions.Func1;

final class OrderCallDealerSortFunction implements Func1 {
	private final OrderCallActivity activity;
	private final Comparator comparator;

	private OrderCallDealerSortFunction(final OrderCallActivity activity, final Comparator comparator) {
		this.activity = activity;
		this.comparator = comparator;
	}

	public static Func1 create(final OrderCallActivity activity, final Comparator comparator) {
		return new OrderCallDealerSortFunction(activity, comparator);
	}

	@Override
	public Object call(final Object o) {
		// The emitted item must be a Dealer, or the cast throws before the activity is reached.
		return OrderCallActivity.access$4400(this.activity, this.comparator, (Dealer) o);
	}
}
