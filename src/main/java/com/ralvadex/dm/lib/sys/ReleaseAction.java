/*
 * Action that calls SingleFlight.release; SingleFlight runs it after its source completes or
 * fails, which frees the lock and drops the in-flight run.
 */
package com.ralvadex.dm.lib.sys;

final class ReleaseAction implements rx.functions.Action0 {
    private final SingleFlight owner;

    private ReleaseAction(SingleFlight owner) {
        this.owner = owner;
    }

    public static rx.functions.Action0 of(SingleFlight owner) {
        return new ReleaseAction(owner);
    }

    @Override
    public void call() {
        this.owner.release();
    }
}
