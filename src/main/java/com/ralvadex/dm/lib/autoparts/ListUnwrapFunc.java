/*
 * A stateless RxJava mapping function, shared as one instance, that unwraps a DmList into the List
 * returned by its getList method.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.DmList;

import java.util.List;

import rx.functions.Func1;

final class ListUnwrapFunc implements Func1<DmList, List> {
	private static final ListUnwrapFunc instance = new ListUnwrapFunc();

	private ListUnwrapFunc() {
	}

	public static Func1 getInstance() {
		return instance;
	}

	public List call(DmList list) {
		return list.getList();
	}
}
