/*
 * Action that calls SingleFlight.commit; SingleFlight runs it when its source completes, so only a
 * completed run becomes the cached result.
 */
package com.ralvadex.dm.lib.sys;

final class CommitAction implements rx.functions.Action0 {
    private final SingleFlight owner;

    private CommitAction(SingleFlight owner) {
        this.owner = owner;
    }

    public static rx.functions.Action0 of(SingleFlight owner) {
        return new CommitAction(owner);
    }

    @Override
    public void call() {
        this.owner.commit();
    }
}
