/*
 * Click handler for BaseListDialog's cancel button: tells the dialog's callback, if one is set,
 * through onCancelled and then dismisses the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class CancelClickListener implements  View.OnClickListener {
    private final BaseListDialog dialog;

    private CancelClickListener(BaseListDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(BaseListDialog dialog) {
        return new CancelClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onCancelled();
        }
        dialog.dismiss();
    }
}
