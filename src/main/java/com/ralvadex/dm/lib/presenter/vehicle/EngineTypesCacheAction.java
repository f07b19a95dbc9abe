/*
 * Caches engine types for one brand. The brand id is fixed at creation, and each emitted list
 * replaces any entry under that id in engineTypesByBrand, which loadEngineTypes checks before
 * calling the API.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.EngineType;

import java.util.List;

import rx.functions.Action1;

final class EngineTypesCacheAction implements Action1 {
    private final VehicleManager owner;
    private final String brandId;

    private EngineTypesCacheAction(VehicleManager owner, String brandId) {
        this.owner = owner;
        this.brandId = brandId;
    }

    public static Action1 create(VehicleManager VehicleManager, String brandId) {
        return new EngineTypesCacheAction(VehicleManager, brandId);
    }

    @Override
    public void call(Object data) {
        owner.engineTypesByBrand.put(brandId, (List<EngineType>) data);
    }
}
