/*
 * RxJava Func1 that captures an OrderCallActivity, a Dealer and an OrderedDepartment when created.
 * It maps each emitted User, together with those three, through OrderCallActivity.access$4900.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.OrderedDepartment;
import com.ralvadex.dm.lib.domain.User;

import rx.functions.Func1;

final class OrderCallUserFunction implements Func1 {
	private final OrderCallActivity activity;
	private final Dealer dealer;
	private final OrderedDepartment department;

	private OrderCallUserFunction(final OrderCallActivity activity, final Dealer dealer, final OrderedDepartment department) {
		this.activity = activity;
		this.dealer = dealer;
		this.department = department;
	}

	public static Func1 create(final OrderCallActivity activity, final Dealer dealer, final OrderedDepartment department) {
		return new OrderCallUserFunction(activity, dealer, department);
	}

	@Override
	public Object call(final Object o) {
		// The dealer and department are the same for every item, so a different dealer or
		// department needs a new instance from create.
		return OrderCallActivity.access$4900(this.activity, this.dealer, this.department, (User) o);
	}
}
