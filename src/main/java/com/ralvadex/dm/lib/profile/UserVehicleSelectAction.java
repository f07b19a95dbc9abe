/*
 * RxJava action that casts each emitted item to UserVehicle and passes it to
 * AutoPartsRequestPresenter.onUserVehicleSelected with the captured presenter. Items of any other
 * type throw ClassCastException.
 */
package com.ralvadex.dm.lib.profile;

import com.ralvadex.dm.lib.domain.UserVehicle;

final class UserVehicleSelectAction implements rx.functions.Action1 {
    private final AutoPartsRequestPresenter presenter;

    private UserVehicleSelectAction(AutoPartsRequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(AutoPartsRequestPresenter presenter) {
        return new UserVehicleSelectAction(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        AutoPartsRequestPresenter.onUserVehicleSelected(this.presenter, (UserVehicle) obj);
    }
}
