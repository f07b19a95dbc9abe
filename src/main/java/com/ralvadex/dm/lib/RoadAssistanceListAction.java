package com.ralvadex.dm.lib;

import java.util.List;

import rx.b.b_2;

/**
 * Stateless side-effect step for emitted lists; one shared instance serves all subscribers.
 */
final class RoadAssistanceListAction implements b_2 {
	private static final RoadAssistanceListAction instance;

	static {
		instance = new RoadAssistanceListAction();
	}

	private RoadAssistanceListAction() {
	}

	public static b_2 getInstance() {
		return RoadAssistanceListAction.instance;
	}

	@Override
	public void call(final Object o) {
		RoadAssistanceActivity.access$4400((List) o);
	}
}
