/*
 * flatMap step used after a vehicle is added. It discards the add result and switches to the
 * observable from vehiclesState.buildSource(), so subscribers receive the vehicles list instead.
 */
package com.ralvadex.dm.lib.presenter.data;

import rx.functions.Func1;

final class ReloadVehiclesFunc implements Func1 {
    private final UserRepository repository;

    private ReloadVehiclesFunc(UserRepository repository) {
        this.repository = repository;
    }

    public static Func1 of(UserRepository repository) {
        return new ReloadVehiclesFunc(repository);
    }

    @Override
    public Object call(Object o) {
        return repository.vehiclesState.buildSource();
    }

}
