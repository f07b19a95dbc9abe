/*
 * Runs after a successful vehicle update response. It makes savedVehicle a deep copy of the draft,
 * replaces that vehicle in the repository, and then asks the repository to update pending mileage.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.presenter.data.UserRepository;

import rx.functions.Action1;

final class VehicleSaveAction implements Action1 {
    private final VehicleManager owner;

    private VehicleSaveAction(VehicleManager owner) {
        this.owner = owner;
    }

    public static Action1 create(VehicleManager vehicleManager) {
        return new VehicleSaveAction(vehicleManager);
    }

    @Override
    public void call(Object o) {
        owner.savedVehicle.setValue(owner.draftVehicle.value.getDeepCopy());
        UserRepository.getInstance().replaceVehicle(owner.savedVehicle.value);
        UserRepository.getInstance().updateMileagePending();
    }
}
