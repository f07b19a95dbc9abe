/*
 * Two-way zip combiner that stores a fetched user and vehicle list into the repository through its
 * setters, which post change events, and then emits true.
 */
package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserVehicle;

import java.util.List;

import rx.functions.Func2;

final class ProfileMergeFunc implements Func2 {
    private final UserRepository repository;

    private ProfileMergeFunc(UserRepository repository) {
        this.repository = repository;
    }

    public static Func2 of(UserRepository repository) {
        return new ProfileMergeFunc(repository);
    }


    /**
     * The user is set before the vehicles, so UserChangedEvent is posted before
     * VehiclesChangedEvent.
     */
    @Override
    public Object call(Object user, Object vehicles) {
        repository.setUser((User)user);
        repository.setVehicles((List<UserVehicle>) vehicles);
        return true;
    }
}
