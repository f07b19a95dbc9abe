/*
 * Dialog button listener that binds a vehicle and a vehicle callback to the host CarProfile. On
 * each click it passes them, along with the dialog and the button index, to
 * onVehicleEntryDialogClick, so the host decides what each button does. The constructor is
 * private; create returns the listener typed as a plain DialogInterface.OnClickListener.
 */
package com.ralvadex.dm.lib.profile;

import android.content.DialogInterface;

import com.ralvadex.dm.lib.domain.UserVehicle;

final class VehicleEntryDialogListener implements DialogInterface.OnClickListener {
    private final CarProfile host;
    private final UserVehicle vehicle;
    private final CarProfile.VehicleCallback entry;

    private VehicleEntryDialogListener(CarProfile host, UserVehicle vehicle, CarProfile.VehicleCallback entry) {
        this.host = host;
        this.vehicle = vehicle;
        this.entry = entry;
    }

    public static DialogInterface.OnClickListener create(CarProfile host, UserVehicle vehicle, CarProfile.VehicleCallback entry) {
        return new VehicleEntryDialogListener(host, vehicle, entry);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.onVehicleEntryDialogClick(vehicle, entry, dialog, which);
    }
}
