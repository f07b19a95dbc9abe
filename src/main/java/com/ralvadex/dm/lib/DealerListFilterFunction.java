/*
 * Adapts Dealer.filterDealerListByIds to RxJava's two-argument Func2 by casting both arguments to
 * List. One instance, built in the static initializer, is shared by every caller.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

import rx.functions.Func2;

final class DealerListFilterFunction implements Func2 {
	private static final DealerListFilterFunction instance;

	static {
		instance = new DealerListFilterFunction();
	}

	private DealerListFilterFunction() {
	}

	public static Func2 getInstance() {
		return DealerListFilterFunction.instance;
	}

	@Override
	public Object call(final Object o, final Object o2) {
		// Both arguments must be Lists, or the cast throws ClassCastException before the filter
		// runs.
		return Dealer.filterDealerListByIds((List) o, (List) o2);
	}
}
