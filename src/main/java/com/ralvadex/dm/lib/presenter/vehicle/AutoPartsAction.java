/*
 * Stores each auto-parts history list emitted by the stream built in
 * VehicleManager.loadVehicleHistory on the owning manager, where getAutoPartsRequests reads it
 * later.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.AutoPartsRequest;

import java.util.List;

import rx.functions.Action1;

final class AutoPartsAction implements Action1 {

    private final VehicleManager owner;

    private AutoPartsAction(VehicleManager owner) {
        this.owner = owner;
    }

    public static Action1 create(VehicleManager owner) {
        return new AutoPartsAction(owner);
    }

    @Override
    public void call(Object data) {
        owner.autoPartsRequests = (List<AutoPartsRequest>) data;
    }
}
