/*
 * Forwards each Boolean emitted by a subscription to the panel's logUserIfNeeded, one call per
 * value.
 */
package com.ralvadex.dm.lib.fragments;

import rx.functions.Action1;

final class LoyaltyPanelBooleanAction implements Action1<Boolean> {

	private final LoyaltyPanel panel;

	private LoyaltyPanelBooleanAction(LoyaltyPanel panel) {
		this.panel = panel;
	}

	public static Action1<Boolean> of(LoyaltyPanel panel) {
		return new LoyaltyPanelBooleanAction(panel);
	}

	@Override
	public void call(Boolean aBoolean) {
		panel.logUserIfNeeded(aBoolean);
	}
}
