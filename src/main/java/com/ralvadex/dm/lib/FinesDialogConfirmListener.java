/*
 * Dialog button listener that binds a FinesTaxesPrepaymentActivity to two PaymentProfile values
 * fixed at creation. Each click hands both profiles, the dialog and the button index to
 * handleConfirmDialog.
 */
package com.ralvadex.dm.lib;

import android.content.DialogInterface;

import com.ralvadex.dm.lib.domain.fines.PaymentProfile;

final class FinesDialogConfirmListener implements DialogInterface.OnClickListener {
    private final FinesTaxesPrepaymentActivity activity;
    private final PaymentProfile profile;
    private final PaymentProfile secondProfile;

    private FinesDialogConfirmListener(final FinesTaxesPrepaymentActivity activity, final PaymentProfile profile, final PaymentProfile secondProfile) {
        this.activity = activity;
        this.profile = profile;
        this.secondProfile = secondProfile;
    }

    public static DialogInterface.OnClickListener create(final FinesTaxesPrepaymentActivity activity, final PaymentProfile profile, final PaymentProfile secondProfile) {
        return new FinesDialogConfirmListener(activity, profile, secondProfile);
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Argument order matters here: profile goes first and secondProfile second, in the same
        // order they were passed to create.
        activity.handleConfirmDialog(profile, secondProfile, dialogInterface, which);
    }
}
