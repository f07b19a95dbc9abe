/*
 * Dialog button listener that captures a FinesTaxesPrepaymentActivity and one PaymentProfile when
 * it is created. On every click it passes that profile, the dialog and the pressed button index to
 * the activity's handleCancelDialog.
 */
package com.ralvadex.dm.lib;

import android.content.DialogInterface;

import com.ralvadex.dm.lib.domain.fines.PaymentProfile;

final class FinesDialogCancelListener implements DialogInterface.OnClickListener {
    private final FinesTaxesPrepaymentActivity activity;
    private final PaymentProfile profile;

    private FinesDialogCancelListener(FinesTaxesPrepaymentActivity activity, PaymentProfile profile) {
        this.activity = activity;
        this.profile = profile;
    }

    /**
     * This is the only way to get an instance, because the constructor is private.
     */
    public static DialogInterface.OnClickListener create(final FinesTaxesPrepaymentActivity activity, final PaymentProfile profile) {
        return new FinesDialogCancelListener(activity, profile);
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        activity.handleCancelDialog(profile, dialogInterface, which);
    }
}
