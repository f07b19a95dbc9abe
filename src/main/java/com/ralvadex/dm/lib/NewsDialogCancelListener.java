/*
 * Forwards a dialog's cancel event, together with the NewsActivity$1 owner captured by create, to
 * NewsActivity$1.access$2900.
 */
package com.ralvadex.dm.lib;

import android.content.DialogInterface;

final class NewsDialogCancelListener implements DialogInterface.OnCancelListener {
	private final NewsActivity$1 owner;

	private NewsDialogCancelListener(final NewsActivity$1 owner) {
		this.owner = owner;
	}

	public static DialogInterface.OnCancelListener create(final NewsActivity$1 owner) {
		return new NewsDialogCancelListener(owner);
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		// The cancelled dialog is passed through unchanged, so the receiver can tell which dialog
		// was cancelled.
		NewsActivity$1.access$2900(this.owner, dialog);
	}
}
