/*
 * Raw Action1 that stores each item in its ReplayValue through setValue; ReplayValue.buildSource
 * attaches it with doOnNext, so every loaded item also reaches the subject.
 */
package com.ralvadex.dm.lib.sys;

final class SetValueAction implements rx.functions.Action1 {
    private final ReplayValue owner;

    private SetValueAction(ReplayValue owner) {
        this.owner = owner;
    }

    public static rx.functions.Action1 of(ReplayValue owner) {
        return new SetValueAction(owner);
    }

    @Override
    public void call(Object data) {
        this.owner.setValue(data);
    }
}
