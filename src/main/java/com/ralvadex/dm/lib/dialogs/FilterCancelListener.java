/*
 * FilterCancelListener dismisses the NewsFilterDialog when it is cancelled. This covers the back
 * key and the explicit cancel() in ApplyFilterListener.
 */
package com.ralvadex.dm.lib.dialogs;

import android.content.DialogInterface;

final class FilterCancelListener implements DialogInterface.OnCancelListener {

    private final NewsFilterDialog dialog;

    private FilterCancelListener(final NewsFilterDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnCancelListener create(final NewsFilterDialog dialog) {
        return new FilterCancelListener(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The parameter shadows the field, so this.dialog is used to reach the NewsFilterDialog.
        this.dialog.dismiss();
    }
}
