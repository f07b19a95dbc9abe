/*
 * A single shared click listener that holds no fragment and passes the clicked view to the static
 * OfferFragment$3.access$2900. getInstance always returns that one instance.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class DealerSpecialViewClickListener implements View.OnClickListener {
	private final static DealerSpecialViewClickListener instance = new DealerSpecialViewClickListener();

	private DealerSpecialViewClickListener() {
	}

	public static View.OnClickListener getInstance() {
		return instance;
	}

	@Override
	public void onClick(View view) {
		OfferFragment$3.access$2900(view);
	}
}
