/*
 * Hands each emitted loyalty data object to the fragment's applyLoyaltyData. This lets an Rx
 * subscription update the fragment without an anonymous class.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import rx.functions.Action1;

final class LoyaltyDataConsumer implements Action1<LoyaltyUserData> {

	private final LoyalityInfoFragment fragment;

	private LoyaltyDataConsumer(LoyalityInfoFragment fragment) {
		this.fragment = fragment;
	}

	public static Action1<LoyaltyUserData> of(LoyalityInfoFragment fragment) {
		return new LoyaltyDataConsumer(fragment);
	}

	@Override
	public void call(LoyaltyUserData data) {
		fragment.applyLoyaltyData(data);
	}
}
