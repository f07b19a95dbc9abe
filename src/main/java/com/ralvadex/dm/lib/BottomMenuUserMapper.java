/*
 * Shared, stateless RxJava mapping function that casts each input to User and replaces it with
 * whatever the activity's static mapUser returns for it.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.User;

import rx.functions.Func1;

final class BottomMenuUserMapper implements Func1 {
    private static final BottomMenuUserMapper instance = new BottomMenuUserMapper();

    private BottomMenuUserMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return BottomMenuFragmentActivity.mapUser((User) object);
    }
}
