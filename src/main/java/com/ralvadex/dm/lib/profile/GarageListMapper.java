/*
 * RxJava mapping function that casts each emitted value to a List and returns whatever
 * AutoPartsRequestPresenter.mapGarageList produces for it with the captured presenter.
 */
package com.ralvadex.dm.lib.profile;

import java.util.List;

final class GarageListMapper implements rx.functions.Func1 {
    private final AutoPartsRequestPresenter presenter;

    private GarageListMapper(AutoPartsRequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Func1 create(AutoPartsRequestPresenter presenter) {
        return new GarageListMapper(presenter);
    }

    @Override // rx.functions.Func1
    public Object call(Object list) {
        return AutoPartsRequestPresenter.mapGarageList(this.presenter, (List) list);
    }
}
