/*
 * Same lifecycle as DialogSubscriber, but it drives a LoadingView: showLoading when the
 * subscription starts, and hideLoading on completion or after ActivityErrorSubscriber has handled
 * an error.
 */
package com.ralvadex.dm.lib.sys;

import android.app.Activity;

import com.ralvadex.dm.lib.ui.LoadingView;

public class LoadingSubscriber<T> extends ActivityErrorSubscriber<T> {

    private final LoadingView loadingView;

    /**
     * loadingView is used without a null check, so it must be non-null or start and finish calls
     * will throw.
     */
    public LoadingSubscriber(final Activity activity, final LoadingView loadingView) {
        super(activity);
        this.loadingView = loadingView;
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading();
    }

    @Override
    public void onNext(final T result) {
        super.onNext(result);
    }

    @Override
    public void onCompleted() {
        hideLoading();
    }

    @Override
    public void onError(final Throwable error) {
        super.onError(error);
        hideLoading();
    }

    private void showLoading() {
        loadingView.showLoading();
    }

    private void hideLoading() {
        loadingView.hideLoading();
    }
}
