/*
 * View click listener that keeps one activity and one Dealer from creation, so each click reports
 * that fixed dealer, together with the clicked view, to onDealerClicked.
 */
package com.ralvadex.dm.lib;

import android.view.View;

import com.ralvadex.dm.lib.domain.Dealer;

final class ServiceRegistrationDealerClickListener implements View.OnClickListener {
    private final ServiceRegistrationActivity activity;
    /**
     * Each listener is bound to one dealer, so a different dealer needs a separate instance from
     * create.
     */
    private final Dealer dealer;

    private ServiceRegistrationDealerClickListener(ServiceRegistrationActivity activity, Dealer dealer) {
        this.activity = activity;
        this.dealer = dealer;
    }

    public static View.OnClickListener create(ServiceRegistrationActivity activity, Dealer dealer) {
        return new ServiceRegistrationDealerClickListener(activity, dealer);
    }

    @Override
    public void onClick(View v) {
        activity.onDealerClicked(dealer, v);
    }
}
