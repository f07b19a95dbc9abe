/*
 * Unwraps the car model list from the DmList response of the by-brand credit models request, as
 * used in CreditRepository's brandModelsCache factory; one stateless instance is shared.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.DmList;

import java.util.List;

import rx.functions.Func1;

final class CarModelsByBrandExtractor implements Func1<DmList<CarModel>, List<CarModel>> {
    private static final CarModelsByBrandExtractor instance = new CarModelsByBrandExtractor();

    private CarModelsByBrandExtractor() {
    }

    public static Func1<DmList<CarModel>, List<CarModel>> getInstance() {
        return instance;
    }

    @Override
    public List<CarModel> call(DmList<CarModel> dmList) {
        return dmList.getList();
    }
}
