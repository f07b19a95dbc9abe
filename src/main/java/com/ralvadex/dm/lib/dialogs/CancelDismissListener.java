/*
 * Cancel listener bound to one CarDeleteDialog that hands each cancel event, with the
 * DialogInterface that raised it, to that dialog's onMyCancel; instances come only from the static
 * create method.
 */
package com.ralvadex.dm.lib.dialogs;

import android.content.DialogInterface;

final class CancelDismissListener  implements DialogInterface.OnCancelListener {
    private final CarDeleteDialog dialog;

    private CancelDismissListener(CarDeleteDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnCancelListener create(final CarDeleteDialog dialog) {
        return new CancelDismissListener(dialog);
    }

    @Override
    public void onCancel(DialogInterface di) {
        dialog.onMyCancel(di);
    }
}
