/*
 * Forwards a view click to OfferFragment.access$3800, passing the fragment the listener was
 * created for and the clicked view.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class DealerSpecialClickListener6 implements View.OnClickListener {
	private final OfferFragment owner;

	private DealerSpecialClickListener6(OfferFragment owner) {
		this.owner = owner;
	}

	public static View.OnClickListener create(OfferFragment owner) {
		return new DealerSpecialClickListener6(owner);
	}

	@Override
	public void onClick(View view) {
		OfferFragment.access$3800(owner, view);
	}
}
