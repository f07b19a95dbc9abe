/*
 * Forwards a view click to the loyalty fragment together with the loyalty data bound when the
 * listener was created. The fragment therefore receives the data captured at creation, even if
 * newer data has arrived since.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

final class LoyaltyDataClickListener implements View.OnClickListener {

	private final LoyalityInfoFragment fragment;
	private final LoyaltyUserData loyaltyData;

	private LoyaltyDataClickListener(LoyalityInfoFragment fragment, LoyaltyUserData loyaltyData) {
		this.fragment = fragment;
		this.loyaltyData = loyaltyData;
	}

	public static View.OnClickListener of(LoyalityInfoFragment fragment, LoyaltyUserData loyaltyData) {
		return new LoyaltyDataClickListener(fragment, loyaltyData);
	}

	@Override
	public void onClick(View v) {
		fragment.onLoyaltyInfoClick(loyaltyData, v);
	}
}
