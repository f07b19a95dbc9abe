/*
 * Caches transmission types for one brand. The brand id is fixed at creation, and each emitted
 * list replaces the entry under that id in transmissionTypesByBrand, which loadTransmissionTypes
 * checks before it makes another API call.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.TransmissionType;

import java.util.List;

import rx.functions.Action1;

final class TransmissionTypesCacheAction implements Action1 {
    private final VehicleManager owner;
    private final String brandId;

    private TransmissionTypesCacheAction(VehicleManager owner, String brandId) {
        this.owner = owner;
        this.brandId = brandId;
    }

    public static Action1 create(VehicleManager VehicleManager, String brandId) {
        return new TransmissionTypesCacheAction(VehicleManager, brandId);
    }

    @Override
    public void call(Object data) {
        owner.transmissionTypesByBrand.put(brandId, (List<TransmissionType>) data);
    }
}
