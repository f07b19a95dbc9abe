/*
 * RxJava Action1 that casts each emitted item to List and hands it to the static
 * RoadAssistanceActivity.access$4400. One instance, created in the static initializer, is shared.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Action1;

final class RoadAssistanceListAction implements Action1 {
	private static final RoadAssistanceListAction instance;

	static {
		instance = new RoadAssistanceListAction();
	}

	private RoadAssistanceListAction() {
	}

	public static Action1 getInstance() {
		return RoadAssistanceListAction.instance;
	}

	@Override
	public void call(final Object o) {
		RoadAssistanceActivity.access$4400((List) o);
	}
}
