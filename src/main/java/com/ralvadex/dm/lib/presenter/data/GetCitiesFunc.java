/*
 * Map step that unwraps the server's DmList of cities into its plain list. It holds no state, so
 * one shared instance is enough for the cities stream.
 */
package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

final class GetCitiesFunc implements Func1 {
    private final static GetCitiesFunc INSTANCE = new GetCitiesFunc();

    private GetCitiesFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((DmList<City>) o).getList();
    }
}
