package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.User;

import rx.b.f;

/**
 * Stateless mapper over a User; one shared instance is enough.
 */
final class ApproveUserMapper implements f {
    private static final ApproveUserMapper INSTANCE = new ApproveUserMapper();

    private ApproveUserMapper() {
    }

    public static f getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object user) {
        return ApproveActivity.access$3500 ((User) user);
    }
}
