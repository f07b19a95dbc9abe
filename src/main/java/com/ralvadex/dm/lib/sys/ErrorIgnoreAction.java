/*
 * Shared no-op Action1; ObservableLoader.load passes it as the error callback, so stream errors
 * are dropped there.
 */
package com.ralvadex.dm.lib.sys;

import rx.functions.Action1;

final class ErrorIgnoreAction implements Action1 {

    private static final ErrorIgnoreAction INSTANCE = new ErrorIgnoreAction();

    private ErrorIgnoreAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // noop
    }
}
