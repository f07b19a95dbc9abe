/*
 * Subscriber that ignores values and completion and posts every error, wrapped in a WrappedError,
 * to MainThreadBus for whoever listens there.
 */
package com.ralvadex.dm.lib.sys;

import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.loyalty.WrappedError;

import rx.Subscriber;

public class ErrorReportingSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        MainThreadBus.getInstance().post(new WrappedError(e));
    }

    @Override
    public void onNext(T t) {
    }
}
