/*
 * Binds a dialog button press to CarProfile.onRemoveConfirmed. It carries the presenter, vehicle
 * and callback captured at creation, so the static handler receives all three along with the
 * dialog and the pressed button index.
 */
package com.ralvadex.dm.lib.profile;

import android.content.DialogInterface;

import com.ralvadex.dm.lib.domain.UserVehicle;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private final CarProfile presenter;
    private final CarProfile.VehicleCallback callback;
    private final UserVehicle vehicle;

    private ConfirmDialogClickListener(CarProfile presenter, UserVehicle vehicle, CarProfile.VehicleCallback callback) {
        this.presenter = presenter;
        this.vehicle = vehicle;
        this.callback = callback;
    }

    /**
     * Each call returns a new listener; the constructor is private, so this is the only way to
     * build one.
     */
    public static DialogInterface.OnClickListener create(CarProfile presenter, UserVehicle vehicle, CarProfile.VehicleCallback callback) {
        return new ConfirmDialogClickListener(presenter, vehicle, callback);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        CarProfile.onRemoveConfirmed(this.presenter, this.vehicle, this.callback, dialogInterface, i);
    }
}
