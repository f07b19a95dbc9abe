/*
 * Click listener that opens the dealer's site URL through AppUtils.openUrl, using the context and
 * dealer captured when create built it, so later changes to which dealer a view shows need a new
 * listener.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;
import android.view.View;

import com.ralvadex.dm.lib.domain.Dealer;

final class DealerClickListener implements View.OnClickListener {

    private final Context context;
    private final Dealer dealer;


    private DealerClickListener(Context context, Dealer dealer) {
        this.context = context;
        this.dealer = dealer;
    }

    public static View.OnClickListener create(Context context, Dealer dealer) {
        return new DealerClickListener(context, dealer);
    }

    @Override
    public void onClick(View view) {
        AppUtils.openUrl(context, dealer.site);
    }

}
