/*
 * A base RxJava subscriber whose onCompleted and onNext do nothing and whose onError only logs.
 */
package com.ralvadex.dm.lib.sys;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for background requests whose result is handled in onNext only. Completion does
 * nothing, and an error is written to the log instead of being thrown on; subclasses that
 * override onError call super to keep the log entry.
 */
public class ResultSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "ResultSubscriber";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "Request failed", e);
    }

    /**
     * Does nothing, so a subclass overrides it to use each emitted result.
     */
    @Override
    public void onNext(T t) {
    }
}
