/*
 * Map step that unwraps the server's DmList of user vehicles into its plain list for the vehicles
 * ReplayValue. It holds no state, so one shared instance suffices.
 */
package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.UserVehicle;

import rx.functions.Func1;

final class GetVehiclesFunc implements Func1 {
    private static final GetVehiclesFunc INSTANCE = new GetVehiclesFunc();

    private GetVehiclesFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object vehicles) {
        return ((DmList<UserVehicle>) vehicles).getList();
    }

}
