/*
 * Shared, stateless RxJava action that casts each received object to Throwable and hands it to the
 * activity's static handleThrowable; input of another type fails the cast.
 */
package com.ralvadex.dm.lib;

final class BottomMenuThrowableAction implements rx.functions.Action1 {
    private static final BottomMenuThrowableAction instance = new BottomMenuThrowableAction();

    private BottomMenuThrowableAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object object) {
        BottomMenuFragmentActivity.handleThrowable((Throwable) object);
    }
}
