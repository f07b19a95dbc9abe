/*
 * Stateless RxJava function, exposed as one shared instance, that returns getList of each emitted
 * DmList.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

final class DmListSelector implements Func1 {
	private static final DmListSelector INSTANCE = new DmListSelector();

	public static Func1 getInstance() {
		return INSTANCE;
	}

	private DmListSelector() {
	}

	@Override
	public Object call(Object dmList) {
		return ((DmList) dmList).getList();
	}
}
