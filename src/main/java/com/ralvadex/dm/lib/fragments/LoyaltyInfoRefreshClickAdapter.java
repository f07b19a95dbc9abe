/*
 * Routes a click on the bound view to the fragment's onRefreshClick, passing the clicked view
 * through unchanged.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class LoyaltyInfoRefreshClickAdapter implements View.OnClickListener {

	private final LoyalityInfoFragment fragment;

	private LoyaltyInfoRefreshClickAdapter(LoyalityInfoFragment fragment) {
		this.fragment = fragment;
	}

	public static View.OnClickListener of(LoyalityInfoFragment fragment) {
		return new LoyaltyInfoRefreshClickAdapter(fragment);
	}

	@Override
	public void onClick(View v) {
		fragment.onRefreshClick(v);
	}
}
