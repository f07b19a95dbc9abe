/*
 * Stores each brand list emitted by the manager's brandsRx stream in VehicleManager.brands. Once
 * that field is set, loadBrands returns the stored list instead of the API stream.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.Brand;

import java.util.List;

import rx.functions.Action1;

final class BrandsAction implements Action1 {
    private final VehicleManager owner;

    private BrandsAction(VehicleManager owner) {
        this.owner = owner;
    }

    public static Action1 create(VehicleManager vehicleManager) {
        return new BrandsAction(vehicleManager);
    }

    @Override
    public void call(Object o) {
        owner.brands = (List<Brand>) o;
    }
}
