package com.ralvadex.dm.lib.sys;

import rx.Subscriber;

/**
 * Subscriber with all methods empty, so subclasses override only the methods
 * they need to handle.
 */
public class EmptySubscriber<T> extends Subscriber<T> {
    @Override
    public void onNext(T t) {

    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
