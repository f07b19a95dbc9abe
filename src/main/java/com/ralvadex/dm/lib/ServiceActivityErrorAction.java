/*
 * Singleton RxJava Action1 that casts each emitted object to Throwable and passes it to
 * ServiceActivity.handleError, usable as an error callback.
 */
package com.ralvadex.dm.lib;

import rx.functions.Action1;

final class ServiceActivityErrorAction implements Action1 {
    private static final ServiceActivityErrorAction instance = new ServiceActivityErrorAction();

    private ServiceActivityErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ServiceActivity.handleError((Throwable) o);
    }
}
