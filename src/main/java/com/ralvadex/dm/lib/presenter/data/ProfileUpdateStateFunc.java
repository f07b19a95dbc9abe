/*
 * flatMap step for the periodic poll. Each interval tick's value is ignored, and the tick becomes
 * a fresh profile-update-state request made through the repository's api client.
 */
package com.ralvadex.dm.lib.presenter.data;

import rx.functions.Func1;

final class ProfileUpdateStateFunc implements Func1 {
    private final UserRepository repository;

    private ProfileUpdateStateFunc(UserRepository repository) {
        this.repository = repository;
    }

    public static Func1 of(UserRepository repository) {
        return new ProfileUpdateStateFunc(repository);
    }

    @Override
    public Object call(Object tick) {
        return repository.api.getApi().getUserProfileUpdateStateRx();
    }

}
