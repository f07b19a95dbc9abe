/*
 * Holds a value that callers can read directly or watch, optionally filled by a source Observable.
 * Values pass through a BehaviorSubject, so a new watcher first gets the latest one. Subscribers
 * that arrive before any value is set share one load through SingleFlight.share, and updates from
 * the subject follow. reset drops the value and prepares a fresh shared load.
 */
package com.ralvadex.dm.lib.sys;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class ReplayValue<T> {
    private rx.Observable<T> source;
    private Scheduler scheduler;

    private rx.subjects.BehaviorSubject<T> valueSubject;
    private rx.Observable<T> observable;
    public T value = null;

    /**
     * With no source, the source is empty and observable is just the subject, so watchers wait for
     * setValue.
     */
    public ReplayValue() {
        this.source = rx.Observable.empty();
        this.scheduler = Schedulers.io();
        this.valueSubject = rx.subjects.BehaviorSubject.create();
        this.observable = this.valueSubject.asObservable();
    }

    public ReplayValue(T value) {
        this();
        this.setValue(value);
    }

    public ReplayValue(rx.Observable<T> source) {
        this.source = source;
        this.scheduler = Schedulers.io();
        this.reset();
    }

    public static <T> ReplayValue<T> of(T value) {
        ReplayValue<T> result = new ReplayValue<>();
        result.setValue(value);
        return result;
    }

    public void setValue(T value) {
        this.value = value;
        this.valueSubject.onNext(value);
    }

    public T getValue() {
        return this.value;
    }

    public void emit() {
        this.valueSubject.onNext(this.value);
    }

    public rx.Observable<T> getFirst() {
        return this.getObservable().first();
    }

    /**
     * Once a value is set, only the subject is returned and the source is not subscribed; while
     * value is null, the source-backed stream is used.
     */
    public rx.Observable<T> getObservable() {
        if (this.value == null) {
            return this.observable;
        } else {
            return this.valueSubject.asObservable();
        }
    }

    // Loads from the source on the scheduler and stores each loaded value.
    public rx.Observable<T> buildSource() {
        rx.Observable<T> sharedSource = SingleFlight.share(this.source);
        return sharedSource.subscribeOn(this.scheduler).doOnNext(SetValueAction.of(this));
    }

    public void reset() {
        this.value = null;
        // A new subject is created here, so watchers of the old subject receive no later values.
        this.valueSubject = rx.subjects.BehaviorSubject.create();
        this.observable = rx.Observable.concat(this.buildSource(), this.valueSubject.asObservable());
    }
}
