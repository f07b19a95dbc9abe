/*
 * Func0 that SingleFlight hands to Observable.defer, so getOrFetch runs on every subscription
 * rather than once when share is called.
 */
package com.ralvadex.dm.lib.sys;

final class SingleFlightCall<R> implements rx.functions.Func0<rx.Observable<R>> {
    private final SingleFlight owner;
    private final rx.Observable<R> source;

    private SingleFlightCall(SingleFlight owner, rx.Observable<R> source) {
        this.owner = owner;
        this.source = source;
    }

    public static <R> rx.functions.Func0<rx.Observable<R>> of(SingleFlight owner, rx.Observable<R> source) {
        return new SingleFlightCall<R>(owner, source);
    }

    @Override
    public rx.Observable<R> call() {
        return this.owner.getOrFetch(this.source);
    }
}
