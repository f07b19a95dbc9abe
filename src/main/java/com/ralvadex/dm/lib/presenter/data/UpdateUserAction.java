/*
 * Side-effect step run on each user the server returns from an update, writing it into the
 * repository's user state. Unlike setUser, it posts no UserChangedEvent.
 */
package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.domain.User;

import rx.functions.Action1;

final class UpdateUserAction implements Action1 {
    private final UserRepository repository;

    private UpdateUserAction(UserRepository repository) {
        this.repository = repository;
    }

    public static Action1 of(UserRepository repository) {
        return new UpdateUserAction(repository);
    }


    @Override
    public void call(Object user) {
        repository.userState.setValue((User)user);
    }
}
