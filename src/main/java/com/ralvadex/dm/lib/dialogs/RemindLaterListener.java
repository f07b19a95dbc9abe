/*
 * RemindLaterListener handles the "remind later" text of the startup brand dialog by calling
 * onRemindLater and closing the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class RemindLaterListener implements View.OnClickListener {

    private final PreferredBrandDialog dialog;

    private RemindLaterListener(final PreferredBrandDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final PreferredBrandDialog dialog) {
        return new RemindLaterListener(dialog);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap does nothing and the dialog stays open.
        if (dialog.listener != null) {
            dialog.listener.onRemindLater();
            dialog.dismiss();
        }
    }
}
