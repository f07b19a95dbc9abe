package com.ralvadex.dm.lib;

import rx.b.b_2;

/**
 * Stateless side-effect step for emitted text; one shared instance serves all subscribers.
 */
final class RoadAssistanceTextAction implements b_2 {
	private static final RoadAssistanceTextAction instance;

	static {
		instance = new RoadAssistanceTextAction();
	}

	private RoadAssistanceTextAction() {
	}

	public static b_2 getInstance() {
		return RoadAssistanceTextAction.instance;
	}

	@Override
	public void call(final Object o) {
		RoadAssistanceActivity.access$4100((CharSequence) o);
	}
}
