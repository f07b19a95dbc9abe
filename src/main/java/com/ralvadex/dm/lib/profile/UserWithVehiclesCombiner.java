/*
 * Stateless RxJava two-argument function, shared as a single instance. It casts its inputs to a
 * User and a List and returns AutoPartsRequestPresenter.combineUserWithVehicles applied to them.
 */
package com.ralvadex.dm.lib.profile;

import com.ralvadex.dm.lib.domain.User;

import java.util.List;

final class UserWithVehiclesCombiner implements rx.functions.Func2 {
    private static final UserWithVehiclesCombiner INSTANCE = new UserWithVehiclesCombiner();

    private UserWithVehiclesCombiner() {
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    @Override // rx.functions.Func2
    public Object call(Object obj, Object obj2) {
        return AutoPartsRequestPresenter.combineUserWithVehicles((User) obj, (List) obj2);
    }
}
