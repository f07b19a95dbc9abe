/*
 * RxJava Action1 that casts each item to CharSequence and passes it to the static
 * RoadAssistanceActivity.access$4100. A single shared instance comes from getInstance.
 */
package com.ralvadex.dm.lib;

import rx.functions.Action1;

final class RoadAssistanceTextAction implements Action1 {
	private static final RoadAssistanceTextAction instance;

	static {
		instance = new RoadAssistanceTextAction();
	}

	private RoadAssistanceTextAction() {
	}

	public static Action1 getInstance() {
		return RoadAssistanceTextAction.instance;
	}

	@Override
	public void call(final Object o) {
		RoadAssistanceActivity.access$4100((CharSequence) o);
	}
}
