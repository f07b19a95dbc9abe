package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.User;

import rx.b.f;

/**
 * Stateless mapper from User to whatever the activity's mapUser returns; shared as one instance.
 */
final class BottomMenuUserMapper implements f {
    private static final BottomMenuUserMapper instance = new BottomMenuUserMapper();

    private BottomMenuUserMapper() {
    }

    public static f getInstance() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return BottomMenuFragmentActivity.mapUser((User) object);
    }
}
