/*
 * Observable data-binding base that collects RxJava subscriptions in one CompositeSubscription, so
 * that a screen can release them together.
 */
package com.ralvadex.dm.lib.profile;

import rx.Subscription;

public class SubscriptionViewModel extends android.databinding.BaseObservable {
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    void addSubscription(Subscription subscription) {
        this.subscriptions.add(subscription);
    }

    /**
     * clear unsubscribes and drops the current subscriptions but leaves the composite open, so
     * later addSubscription calls still work.
     */
    public void clearSubscriptions() {
        this.subscriptions.clear();
    }

    // Hook for subclasses; nothing to release by default.
    public void onCleared() {
    }
}
