/*
 * RxJava function bound to one dealer list at creation; each emitted Dealer is passed with that
 * list to DealerRepository.hasCreditBrands, and that result is returned.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

import rx.functions.Func1;

final class DealerListFilter implements Func1 {
	private final List dealers;

	public static Func1 create(List dealers) {
		return new DealerListFilter(dealers);
	}

	private DealerListFilter(List dealers) {
		this.dealers = dealers;
	}

	@Override
	public Object call(Object sales) {
		return DealerRepository.hasCreditBrands(dealers, (Dealer) sales);
	}
}
