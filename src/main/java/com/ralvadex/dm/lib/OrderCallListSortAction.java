/*
 * RxJava Action1 that passes each emitted List, with the Comparator fixed at creation, to the
 * static OrderCallActivity.access$4600. It holds no activity instance.
 */
package com.ralvadex.dm.lib;

import java.util.Comparator;
import java.util.List;

import rx.functions.Action1;

final class OrderCallListSortAction implements Action1 {
	private final Comparator comparator;

	private OrderCallListSortAction(final Comparator comparator) {
		this.comparator = comparator;
	}

	public static Action1 create(final Comparator comparator) {
		return new OrderCallListSortAction(comparator);
	}

	@Override
	public void call(final Object o) {
		OrderCallActivity.access$4600(this.comparator, (List) o);
	}
}
