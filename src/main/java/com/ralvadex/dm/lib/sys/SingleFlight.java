/*
 * Lets subscribers to one source share a single run and reuse its result once that run completes.
 * share wraps the source in defer, so every subscription goes through getOrFetch. While a run is
 * in flight, the single permit stays taken until commit and release finish it.
 */
package com.ralvadex.dm.lib.sys;

import java.util.concurrent.Semaphore;

import rx.Observable;

public class SingleFlight<R> {
    private final Observable<R> result;
    private final Semaphore lock = new Semaphore(1);
    private Observable<R> cached = null;
    private Observable<R> inFlight = null;

    public static <T> Observable<T> share(Observable<T> source) {
        SingleFlight<T> instance = new SingleFlight<T>(source);
        return instance.result;
    }

    private SingleFlight(Observable<R> source) {
        this.result = Observable.defer(SingleFlightCall.of(this, source));
    }

    // Returns the cached result, or starts a shared request that keeps the lock until it is released.
    final Observable<R> getOrFetch(Observable<R> source) {
        lock.acquireUninterruptibly();

        // A subscriber that arrives during a run waits in acquireUninterruptibly until release; it
        // then gets the cached replay if the run completed, or starts a new run if it failed.
        if (cached != null) {
            lock.release();
            return cached;
        } else {
            // replay().autoConnect() starts the source on the first subscriber and keeps every
            // item, so the same Observable can be cached and replayed later.
            inFlight = source.doOnCompleted(CommitAction.of(this))
                    .doAfterTerminate(ReleaseAction.of(this))
                    .replay()
                    .autoConnect();
            return inFlight;
        }
    }

    final void commit() {
        cached = inFlight;
    }

    final void release() {
        inFlight = null;
        lock.release();
    }
}
