/*
 * Dialog button listener that forwards the dialog and the pressed button index to the bound
 * LoyalityDetailActivity's handleCancel. Unlike FinesDialogCancelListener, it carries no item
 * data.
 */
package com.ralvadex.dm.lib;

import android.content.DialogInterface;

final class LoyaltyDialogCancelListener implements DialogInterface.OnClickListener {
    private final LoyalityDetailActivity activity;

    private LoyaltyDialogCancelListener(final LoyalityDetailActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final LoyalityDetailActivity activity) {
        return new LoyaltyDialogCancelListener(activity);
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        activity.handleCancel(dialogInterface, which);
    }
}
