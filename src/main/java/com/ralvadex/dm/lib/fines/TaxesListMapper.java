/*
 * Shared stateless RxJava mapper that unwraps a FinesTaxesWrapper of taxes into its objectList
 * field; the service's getTaxes uses it to emit plain tax lists.
 */
package com.ralvadex.dm.lib.fines;

import com.ralvadex.dm.lib.domain.fines.FinesTaxesWrapper;
import com.ralvadex.dm.lib.domain.fines.Tax;

import rx.functions.Func1;

final class TaxesListMapper implements Func1 {
	private static final TaxesListMapper INSTANCE = new TaxesListMapper();

	private TaxesListMapper() {
	}

	public static Func1 getInstance() {
		return INSTANCE;
	}

	@Override
	public Object call(Object object) {
		return ((FinesTaxesWrapper<Tax>) object).objectList;
	}
}
