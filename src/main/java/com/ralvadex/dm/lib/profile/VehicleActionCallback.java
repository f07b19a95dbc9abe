/*
 * CarProfile.VehicleCallback whose onDone calls AutoPartsRequestPresenter.autoCommit with the
 * presenter and vehicle captured at creation. The code that fires onDone therefore needs a
 * reference to neither of them.
 */
package com.ralvadex.dm.lib.profile;

import com.ralvadex.dm.lib.domain.UserVehicle;

final class VehicleActionCallback implements CarProfile.VehicleCallback {
    private final AutoPartsRequestPresenter presenter;
    private final UserVehicle vehicle;

    private VehicleActionCallback(AutoPartsRequestPresenter presenter, UserVehicle vehicle) {
        this.presenter = presenter;
        this.vehicle = vehicle;
    }

    public static CarProfile.VehicleCallback create(AutoPartsRequestPresenter presenter, UserVehicle vehicle) {
        return new VehicleActionCallback(presenter, vehicle);
    }

    @Override // com.ralvadex.dm.lib.profile.CarProfile.VehicleCallback
    public void onDone() {
        AutoPartsRequestPresenter.autoCommit(this.presenter, this.vehicle);
    }
}
