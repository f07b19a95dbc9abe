/*
 * Shows the trade-in layout; its button opens OrderCallActivity so the user can request a call.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Trade-in offer of the custom service tile: explains the offer and lets the user ask the dealer
 * for a call back to value the car.
 */
public class ToyotaCityTradeInActivity extends BaseActivity {

    @Override
    protected String getScreenName() {
        return "TradeIn";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_trade_in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();
        // The click handler is attached here in code, pointing at onTradeInClicked.
        findViewById(R.id.ActivityTradeIn_Button).setOnClickListener(this::onTradeInClicked);
    }

    public void onTradeInClicked(View view) {
        // No extras are passed, and this screen stays on the back stack beneath the call form.
        startActivity(new Intent(this, OrderCallActivity.class));
    }
}
