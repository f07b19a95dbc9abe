/*
 * Forwards a view click to OfferFragment.access$3300, passing the fragment the listener was
 * created for and the clicked view.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class DealerSpecialClickListener2 implements View.OnClickListener {
	private final OfferFragment owner;

	private DealerSpecialClickListener2(OfferFragment owner) {
		this.owner = owner;
	}

	public static View.OnClickListener create(OfferFragment owner) {
		return new DealerSpecialClickListener2(owner);
	}

	@Override
	public void onClick(View view) {
		OfferFragment.access$3300(owner, view);
	}
}
