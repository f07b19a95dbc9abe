/*
 * CancelBrandListener handles the cancel control of PreferredBrandDialog by telling its listener
 * and closing the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class CancelBrandListener implements View.OnClickListener {

    private final PreferredBrandDialog dialog;

    private CancelBrandListener(final PreferredBrandDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final PreferredBrandDialog dialog) {
        return new CancelBrandListener(dialog);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap does nothing and the dialog stays open.
        if (dialog.listener != null) {
            dialog.listener.onCancelled();
            dialog.dismiss();
        }
    }
}
