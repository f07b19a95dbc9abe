/*
 * Click listener that forwards the clicked View, with the ProfileCarActivity given to create, to
 * ProfileCarActivity.access$3000. The numbered ProfileCarClickListener classes differ only in
 * which method they call.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class ProfileCarClickListener implements View.OnClickListener {
	private final ProfileCarActivity activity;

	private ProfileCarClickListener(final ProfileCarActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(final ProfileCarActivity activity) {
		return new ProfileCarClickListener(activity);
	}

	@Override
	public void onClick(final View view) {
		ProfileCarActivity.access$3000(this.activity, view);
	}
}
