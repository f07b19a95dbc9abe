/*
 * Adapts a dialog button listener to one CarCreditActvity by forwarding the dialog and its which
 * value unchanged to that activity's onDialogClick.
 */
package com.ralvadex.dm.lib;

import android.content.DialogInterface;

final class CarCreditDialogClickListener implements DialogInterface.OnClickListener {
    private final CarCreditActvity activity;

    private CarCreditDialogClickListener(CarCreditActvity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(CarCreditActvity activity) {
        return new CarCreditDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onDialogClick(dialog, which);
    }
}
