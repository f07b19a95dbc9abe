/*
 * Delegates clicks on the bound view to the panel's own onClick, passing the clicked view through.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class LoyaltyPanelClickListener implements View.OnClickListener {

	private final LoyaltyPanel panel;

	private LoyaltyPanelClickListener(LoyaltyPanel panel) {
		this.panel = panel;
	}

	public static View.OnClickListener of(LoyaltyPanel panel) {
		return new LoyaltyPanelClickListener(panel);
	}

	@Override
	public void onClick(View v) {
		panel.onClick(v);
	}
}
