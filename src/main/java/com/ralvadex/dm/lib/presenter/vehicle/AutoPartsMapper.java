/*
 * A single shared, stateless function that casts an auto-parts history response to DmList and
 * returns its inner list for AutoPartsAction to store.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

final class AutoPartsMapper implements Func1 {
    private static final AutoPartsMapper INSTANCE = new AutoPartsMapper();

    private AutoPartsMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((DmList) o).getList();
    }
}
