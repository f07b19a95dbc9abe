/*
 * RxJava Action1 that casts each item to OrderedDepartment and passes it, with the
 * OrderCallActivity given to create, to OrderCallActivity.access$4800. Nothing is returned.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.OrderedDepartment;

import rx.functions.Action1;

final class OrderCallDepartmentAction implements Action1 {
	private final OrderCallActivity activity;

	private OrderCallDepartmentAction(final OrderCallActivity activity) {
		this.activity = activity;
	}

	public static Action1 create(final OrderCallActivity activity) {
		return new OrderCallDepartmentAction(activity);
	}

	@Override
	public void call(final Object o) {
		OrderCallActivity.access$4800(this.activity, (OrderedDepartment) o);
	}
}
