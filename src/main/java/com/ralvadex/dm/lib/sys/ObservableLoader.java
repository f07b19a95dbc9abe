/*
 * Subscribes to a source of lists and keeps a ReplayValue selection consistent with each list
 * through the loader actions, falling back to defaultValue. Only the latest load's subscription is
 * kept, so cancel stops that one alone. load() drops errors, while load(Observer) passes every
 * event on to the observer.
 */
package com.ralvadex.dm.lib.sys;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class ObservableLoader<T> {

    private Subscription subscription = null;
    private Observable<List<T>> source;

    ReplayValue<T> store;

    T defaultValue;

    public ObservableLoader(Observable<List<T>> source, ReplayValue<T> store, T defaultValue) {

        this.source = source;

        this.store = store;
        this.defaultValue = defaultValue;
    }

    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public Subscription load() {
        subscription = source.subscribe(LoaderNextAction.create(this), ErrorIgnoreAction.getInstance());
        return subscription;
    }

    public Subscription load(Observer<List<T>> subscriber) {
        subscription = source.doOnNext(LoaderResultAction.create(this)).subscribe(subscriber);
        return subscription;
    }

    public Observable<List<T>> getSource() {
        return source;
    }


    final boolean isSame(T a, T b) {
        // Null-safe equality: two nulls match, null never matches a non-null value, and otherwise
        // equals decides.
        return a == null && b == null || a != null && a.equals(b);
    }


}
