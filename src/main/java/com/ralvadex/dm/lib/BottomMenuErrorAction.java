/*
 * Shared, stateless RxJava action that casts each received object to Throwable and passes it to
 * the activity's static handleError.
 */
package com.ralvadex.dm.lib;

final class BottomMenuErrorAction implements rx.functions.Action1 {
    private static final BottomMenuErrorAction instance = new BottomMenuErrorAction();

    private BottomMenuErrorAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object object) {
        BottomMenuFragmentActivity.handleError((Throwable) object);
    }
}
