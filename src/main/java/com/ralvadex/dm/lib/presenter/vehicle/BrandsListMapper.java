/*
 * A single shared, stateless function that casts a brands API response to DmList and returns its
 * inner list for BrandsAction to store.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

final class BrandsListMapper implements Func1 {
    private static final BrandsListMapper INSTANCE = new BrandsListMapper();

    private BrandsListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((DmList) o).getList();
    }
}
