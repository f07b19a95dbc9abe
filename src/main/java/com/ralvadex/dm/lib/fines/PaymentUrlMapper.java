/*
 * Shared RxJava mapper that casts each emitted item to FinesTaxesService.PaymentUrl and returns
 * its url string.
 */
package com.ralvadex.dm.lib.fines;

import rx.functions.Func1;

final class PaymentUrlMapper implements Func1 {
	private static final PaymentUrlMapper INSTANCE = new PaymentUrlMapper();

	private PaymentUrlMapper() {
	}

	public static Func1 getInstance() {
		return INSTANCE;
	}

	@Override
	public Object call(Object object) {
		return ((FinesTaxesService.PaymentUrl) object).getUrl();
	}
}
