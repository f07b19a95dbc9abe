/*
 * Forwards a dialog button press to OfferFragment.access$3600 with the bound fragment, the dialog
 * and the which code. Instances are built only through create.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.DialogInterface;

final class DealerSpecialDialogClickListener implements DialogInterface.OnClickListener {
	private final OfferFragment owner;

	private DealerSpecialDialogClickListener(OfferFragment owner) {
		this.owner = owner;
	}

	public static DialogInterface.OnClickListener create(OfferFragment owner) {
		return new DealerSpecialDialogClickListener(owner);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		OfferFragment.access$3600(owner, dialog, which);
	}
}
