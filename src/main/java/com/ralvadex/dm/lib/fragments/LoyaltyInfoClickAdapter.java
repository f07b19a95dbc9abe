/*
 * Routes a click on the bound view to the fragment's onInfoClick, passing the clicked view along.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class LoyaltyInfoClickAdapter implements View.OnClickListener {

	private final LoyalityInfoFragment fragment;

	private LoyaltyInfoClickAdapter(LoyalityInfoFragment fragment) {
		this.fragment = fragment;
	}

	public static View.OnClickListener of(LoyalityInfoFragment fragment) {
		return new LoyaltyInfoClickAdapter(fragment);
	}

	@Override
	public void onClick(View v) {
		fragment.onInfoClick(v);
	}
}
