/*
 * Shared RxJava mapper that unwraps a FinesTaxesWrapper of fines into its objectList field, so
 * downstream code works with the plain list of fines.
 */
package com.ralvadex.dm.lib.fines;

import com.ralvadex.dm.lib.domain.fines.Fine;
import com.ralvadex.dm.lib.domain.fines.FinesTaxesWrapper;

import rx.functions.Func1;

final class FinesListMapper implements Func1 {
	private static final FinesListMapper INSTANCE = new FinesListMapper();

	private FinesListMapper() {
	}

	public static Func1 getInstance() {
		return INSTANCE;
	}

	@Override
	public Object call(Object t) {
		return ((FinesTaxesWrapper<Fine>) t).objectList;
	}
}
