/*
 * Shared Rx mapping function that casts each value to User and returns whatever
 * ApproveActivity.access$3500 produces for it.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.User;

import rx.functions.Func1;

final class ApproveUserMapper implements Func1 {
    /**
     * One instance serves every caller, since the class keeps no per-use state.
     */
    private static final ApproveUserMapper INSTANCE = new ApproveUserMapper();

    private ApproveUserMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object user) {
        return ApproveActivity.access$3500 ((User) user);
    }
}
