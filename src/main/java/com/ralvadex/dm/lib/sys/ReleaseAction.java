package com.ralvadex.dm.lib.sys;

/**
 * Run after the fetch ends to clear inFlight and give the lock back.
 */
final class ReleaseAction implements rx.b.a_2 {
    private final SingleFlight owner;

    private ReleaseAction(SingleFlight owner) {
        this.owner = owner;
    }

    public static rx.b.a_2 of(SingleFlight owner) {
        return new ReleaseAction(owner);
    }

    @Override
    public void a() {
        this.owner.release();
    }
}
