/*
 * Dialog button listener that binds a vehicle and a save callback to the host CarProfile. On each
 * click it passes them, along with the dialog and the button index, to
 * onVehicleCallbackDialogClick, so the host decides what each button does. The constructor is
 * private; create returns the listener typed as a plain DialogInterface.OnClickListener.
 */
package com.ralvadex.dm.lib.profile;

import android.content.DialogInterface;

import com.ralvadex.dm.lib.domain.UserVehicle;

final class VehicleCallbackDialogListener implements DialogInterface.OnClickListener {
    private final CarProfile host;
    private final UserVehicle vehicle;
    private final CarProfile.SaveCallback callback;

    private VehicleCallbackDialogListener(CarProfile host, UserVehicle vehicle, CarProfile.SaveCallback callback) {
        this.host = host;
        this.vehicle = vehicle;
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(CarProfile host, UserVehicle vehicle, CarProfile.SaveCallback callback) {
        return new VehicleCallbackDialogListener(host, vehicle, callback);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.onVehicleCallbackDialogClick(vehicle, callback, dialog, which);
    }
}
