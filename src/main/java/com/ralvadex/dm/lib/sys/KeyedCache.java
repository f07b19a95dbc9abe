/*
 * Hands out one shared Observable per key. The first get for a key builds it from the loader,
 * wraps it with SingleFlight.share and subscribes it on the scheduler. Later gets return that same
 * stored instance, and entries are never removed, so each key's loader runs to build at most once.
 */
package com.ralvadex.dm.lib.sys;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class KeyedCache<K, T> {

    private Map<K, Observable<T>> entries = new HashMap<>();
    private ObservableFactory<K, T> loader;
    private Scheduler scheduler = Schedulers.io();

    public KeyedCache(ObservableFactory<K, T> loader, Scheduler scheduler) {
        this.loader = loader;
        this.scheduler = scheduler;
    }

    public KeyedCache(ObservableFactory<K, T> loader) {
        this(loader, Schedulers.io());
    }

    public Observable<T> get(K key) {
        Observable<T> observable;
        if (entries.containsKey(key)) {
            observable = entries.get(key);
        } else {
            observable = SingleFlight.share(loader.create(key)).subscribeOn(scheduler);
            entries.put(key, observable);
        }
        return observable;
    }

    public interface ObservableFactory<K, T> {

        Observable<T> create(K key);

    }
}
