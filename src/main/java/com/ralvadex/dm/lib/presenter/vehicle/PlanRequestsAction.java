/*
 * Stores each plan service request list emitted by the stream built in
 * VehicleManager.loadVehicleHistory on the manager, replacing the previous list that
 * getPlanServiceRequests returns.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.PlanServiceRequest;

import java.util.List;

import rx.functions.Action1;

final class PlanRequestsAction implements Action1 {
    private final VehicleManager owner;

    private PlanRequestsAction(VehicleManager owner) {
        this.owner = owner;
    }

    public static Action1 create(VehicleManager owner) {
        return new PlanRequestsAction(owner);
    }

    @Override
    public void call(Object data) {
        owner.planServiceRequests = (List<PlanServiceRequest>) data;
    }
}
