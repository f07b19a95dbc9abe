package com.ralvadex.dm.lib.profile;

import rx.g_2;

/**
 * Holds the Rx subscriptions a view model starts so they can all be released together.
 */
public class SubscriptionViewModel extends android.a.a_2 {
    private final rx.h.b_2 subscriptions = new rx.h.b_2();

    void addSubscription(g_2 subscription) {
        this.subscriptions.a(subscription);
    }

    /**
     * Releases every subscription added so far through addSubscription.
     */
    public void clearSubscriptions() {
        this.subscriptions.a();
    }

    // Hook for subclasses; nothing to release by default.
    public void onCleared() {
    }
}
