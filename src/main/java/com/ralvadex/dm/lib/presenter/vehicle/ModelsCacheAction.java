/*
 * Caches car models for one brand. The brand id is fixed at creation, and each list that
 * ModelsListMapper unwraps replaces the entry under that id in modelsByBrand, which loadModels
 * checks first.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.CarModel;

import java.util.List;

import rx.functions.Action1;

final class ModelsCacheAction implements Action1 {
    private final VehicleManager owner;
    private final String brandId;

    private ModelsCacheAction(VehicleManager owner, String brandId) {
        this.owner = owner;
        this.brandId = brandId;
    }

    public static Action1 create(VehicleManager VehicleManager, String brandId) {
        return new ModelsCacheAction(VehicleManager, brandId);
    }

    @Override
    public void call(Object data) {
        owner.modelsByBrand.put(brandId, (List<CarModel>) data);
    }
}
