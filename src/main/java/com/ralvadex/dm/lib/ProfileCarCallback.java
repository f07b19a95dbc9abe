/*
 * CarDeleteListener whose onConfirm calls onCarDeleteConfirmed on the ProfileCarActivity given to
 * create. It adds no logic or state of its own.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.dialogs.CarDeleteDialog.CarDeleteListener;

final class ProfileCarCallback implements CarDeleteListener {
	private final ProfileCarActivity activity;

	private ProfileCarCallback(final ProfileCarActivity activity) {
		this.activity = activity;
	}

	public static CarDeleteListener create(final ProfileCarActivity activity) {
		return new ProfileCarCallback(activity);
	}

	@Override
	public void onConfirm() {
		this.activity.onCarDeleteConfirmed();
	}
}
