/*
 * Click listener that forwards the clicked View and the ProfileCarActivity captured by create to
 * ProfileCarActivity.access$3200. Nothing else happens on click.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class ProfileCarClickListener3 implements View.OnClickListener {
	private final ProfileCarActivity activity;

	private ProfileCarClickListener3(final ProfileCarActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(final ProfileCarActivity activity) {
		return new ProfileCarClickListener3(activity);
	}

	@Override
	public void onClick(final View view) {
		ProfileCarActivity.access$3200(this.activity, view);
	}
}
