/*
 * Two calls by which a running request turns a view's own progress indicator on and off.
 */
package com.ralvadex.dm.lib.ui;

/**
 * A view that shows its own progress while a request runs (see LoadingSubscriber).
 */
public interface LoadingView {

    void showLoading();

    void hideLoading();
}
