/*
 * Click listener that forwards every click to the given CarDeleteDialog's btnDismissClick; it is
 * created only through the static create factory, so the dialog reference is fixed at
 * construction.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class ButtonDismissListener implements View.OnClickListener {

    private final CarDeleteDialog dialog;

    private ButtonDismissListener(CarDeleteDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final CarDeleteDialog dialog) {
        return new ButtonDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.btnDismissClick(v);
    }
}
