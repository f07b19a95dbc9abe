/*
 * RxJava Func1 that maps each CharSequence through the static RoadAssistanceActivity.access$4200
 * and returns its result. The stateless instance is created once and shared through getInstance.
 */
package com.ralvadex.dm.lib;

import rx.functions.Func1;

final class RoadAssistanceTextFunction implements Func1 {
	private static final RoadAssistanceTextFunction instance;

	static {
		instance = new RoadAssistanceTextFunction();
	}

	private RoadAssistanceTextFunction() {
	}

	public static Func1 getInstance() {
		return RoadAssistanceTextFunction.instance;
	}

	@Override
	public Object call(final Object o) {
		return RoadAssistanceActivity.access$4200((CharSequence) o);
	}
}
