/*
 * Single shared RxJava mapper that casts each item to DmList and emits the result of its getList
 * call.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

final class DmListGetter implements Func1 {
	private static final DmListGetter INSTANCE = new DmListGetter();

	public static Func1 getInstance() {
		return INSTANCE;
	}

	private DmListGetter() {
	}

	@Override
	public Object call(Object object) {
		return ((DmList) object).getList();
	}
}
