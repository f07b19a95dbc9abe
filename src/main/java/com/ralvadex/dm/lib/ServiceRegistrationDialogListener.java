/*
 * Dialog button listener that carries one activity and one ServiceBookRequest, both chosen at
 * creation.
 */
package com.ralvadex.dm.lib;

import android.content.DialogInterface;

import com.ralvadex.dm.lib.booking.ServiceBookRequest;

final class ServiceRegistrationDialogListener implements DialogInterface.OnClickListener {
    private final ServiceRegistrationActivity activity;
    private final ServiceBookRequest callback;

    private ServiceRegistrationDialogListener(ServiceRegistrationActivity activity, ServiceBookRequest callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(ServiceRegistrationActivity activity, ServiceBookRequest callback) {
        return new ServiceRegistrationDialogListener(activity, callback);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored request is passed first, ahead of the dialog and which value, so the handler
        // receives the request captured at creation alongside the button press.
        activity.onServiceTypeConfirmed(callback, dialog, which);
    }
}
