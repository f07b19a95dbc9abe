package com.ralvadex.dm.lib.profile;

import java.util.List;

/**
 * Maps an emitted list through the presenter's garage mapping; it holds no state besides the
 * presenter.
 */
final class GarageListMapper implements rx.b.f {
    private final AutoPartsRequestPresenter presenter;

    private GarageListMapper(AutoPartsRequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.b.f create(AutoPartsRequestPresenter presenter) {
        return new GarageListMapper(presenter);
    }

    @Override // rx.b.f
    public Object call(Object list) {
        // A non-List emission fails here with a ClassCastException.
        return AutoPartsRequestPresenter.mapGarageList(this.presenter, (List) list);
    }
}
