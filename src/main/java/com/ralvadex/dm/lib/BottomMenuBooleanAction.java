/*
 * Forwards each Boolean emitted by an RxJava stream to setEnabledState on the one activity given
 * to create.
 */
package com.ralvadex.dm.lib;

final class BottomMenuBooleanAction implements rx.functions.Action1 {
    private final BottomMenuFragmentActivity activity;

    private BottomMenuBooleanAction(BottomMenuFragmentActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(BottomMenuFragmentActivity activity) {
        return new BottomMenuBooleanAction(activity);
    }

    @Override
    public void call(Object object) {
        // The cast throws ClassCastException if the stream emits anything other than a Boolean.
        activity.setEnabledState((Boolean) object);
    }
}
