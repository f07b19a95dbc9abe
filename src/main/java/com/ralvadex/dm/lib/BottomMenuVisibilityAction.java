/*
 * Holds one activity and passes every Boolean it receives from an RxJava stream to that activity's
 * setVisible; input of any other type fails the cast.
 */
package com.ralvadex.dm.lib;

final class BottomMenuVisibilityAction implements rx.functions.Action1 {
    private final BottomMenuFragmentActivity activity;

    private BottomMenuVisibilityAction(BottomMenuFragmentActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(BottomMenuFragmentActivity activity) {
        return new BottomMenuVisibilityAction(activity);
    }

    @Override
    public void call(Object object) {
        activity.setVisible((Boolean) object);
    }
}
