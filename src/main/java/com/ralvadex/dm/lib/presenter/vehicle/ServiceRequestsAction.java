/*
 * Stores each service request list emitted by the stream built in
 * VehicleManager.loadVehicleHistory on the manager, replacing the previous list that
 * getServiceRequests returns.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.ServiceRequest;

import java.util.List;

import rx.functions.Action1;

final class ServiceRequestsAction implements Action1 {
    private final VehicleManager owner;

    private ServiceRequestsAction(VehicleManager owner) {
        this.owner = owner;
    }

    public static Action1 create(VehicleManager owner) {
        return new ServiceRequestsAction(owner);
    }

    @Override
    public void call(Object data) {
        owner.serviceRequests = (List<ServiceRequest>) data;
    }
}
