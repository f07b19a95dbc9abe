package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.OrderedDepartment;

import rx.b.b_2;

/**
 * Side-effect step that hands each emitted OrderedDepartment to the activity; it keeps a reference
 * to that activity.
 */
final class OrderCallDepartmentAction implements b_2 {
	private final OrderCallActivity activity;

	private OrderCallDepartmentAction(final OrderCallActivity activity) {
		this.activity = activity;
	}

	public static b_2 create(final OrderCallActivity activity) {
		return new OrderCallDepartmentAction(activity);
	}

	@Override
	public void call(final Object o) {
		// Input must be an OrderedDepartment or the cast throws.
		OrderCallActivity.access$4800(this.activity, (OrderedDepartment) o);
	}
}
