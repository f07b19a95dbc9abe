/*
 * Stateless RxJava mapping function, shared as one instance, that casts each emitted item to
 * Dealer and returns DealerRepository.hasAnyCreditBrands for it.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.Dealer;

import rx.functions.Func1;

final class DealerExtractor implements Func1 {
	private static final DealerExtractor INSTANCE = new DealerExtractor();

	public static Func1 getInstance() {
		return INSTANCE;
	}

	private DealerExtractor() {
	}

	@Override
	public Object call(Object object) {
		return DealerRepository.hasAnyCreditBrands((Dealer) object);
	}

}
