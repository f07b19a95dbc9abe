/*
 * RxJava Func1 that maps each String through the static RoadAssistanceActivity.access$4300 and
 * returns its result. It holds no state, so getInstance returns one shared instance.
 */
package com.ralvadex.dm.lib;

import rx.functions.Func1;

final class RoadAssistanceStringFunction implements Func1 {
	private static final RoadAssistanceStringFunction instance;

	static {
		instance = new RoadAssistanceStringFunction();
	}

	private RoadAssistanceStringFunction() {
	}

	public static Func1 getInstance() {
		return RoadAssistanceStringFunction.instance;
	}

	@Override
	public Object call(final Object o) {
		return RoadAssistanceActivity.access$4300((String) o);
	}
}
