/*
 * Raw Action1 that passes each list emitted by ReviewableStore's source to markReviewed, so every
 * emission gets its reviewed flags from the stored ID set.
 */
package com.ralvadex.dm.lib.sys;

import java.util.List;

import rx.functions.Action1;

final class MarkReviewedAction implements Action1 {

    private final ReviewableStore owner;

    private MarkReviewedAction(final ReviewableStore owner) {
        this.owner = owner;
    }

    public static Action1 create(final ReviewableStore owner) {
        return new MarkReviewedAction(owner);
    }

    @Override
    public void call(final Object value) {
        // The value must be a List, or the cast throws ClassCastException.
        owner.markReviewed((List) value);
    }
}
