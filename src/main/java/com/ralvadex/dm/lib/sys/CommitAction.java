package com.ralvadex.dm.lib.sys;

/**
 * Run on completion to save the fetched observable.
 */
final class CommitAction implements rx.b.a_2 {
    private final SingleFlight owner;

    private CommitAction(SingleFlight owner) {
        this.owner = owner;
    }

    public static rx.b.a_2 of(SingleFlight owner) {
        return new CommitAction(owner);
    }

    @Override
    public void a() {
        this.owner.commit();
    }
}
