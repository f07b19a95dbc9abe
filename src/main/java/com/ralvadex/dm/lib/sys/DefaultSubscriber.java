/*
 * An Rx subscriber whose three callbacks are all empty, so subclasses override only what they need
 * and anything not overridden is dropped.
 */
package com.ralvadex.dm.lib.sys;

import rx.Subscriber;

public class DefaultSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
