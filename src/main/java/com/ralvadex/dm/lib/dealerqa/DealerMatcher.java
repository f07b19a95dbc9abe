/*
 * RxJava function that holds a dealer list given at creation and, for each emitted Dealer, returns
 * DealerRepository.hasBrands applied to that list and the dealer.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

import rx.functions.Func1;

final class DealerMatcher implements Func1 {
	private final List dealers;

	public static Func1 create(List dealers) {
		return new DealerMatcher(dealers);
	}

	private DealerMatcher(List dealers) {
		this.dealers = dealers;
	}

	@Override
	public Object call(Object dealer) {
		return DealerRepository.hasBrands(dealers, (Dealer) dealer);
	}
}
