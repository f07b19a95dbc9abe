/*
 * RxJava Func3 that combines three inputs. The first is cast to User and the other two to List,
 * and all three go with the held OrderCallActivity to access$5000, whose value is returned.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.User;

import java.util.List;

import rx.functions.Func3;

final class OrderCallMergeFunction implements Func3 {
	private final OrderCallActivity activity;

	private OrderCallMergeFunction(final OrderCallActivity activity) {
		this.activity = activity;
	}

	public static Func3 create(final OrderCallActivity activity) {
		return new OrderCallMergeFunction(activity);
	}

	@Override
	public Object call(final Object o, final Object o2, final Object o3) {
		return OrderCallActivity.access$5000(this.activity, (User) o, (List) o2, (List) o3);
	}
}
