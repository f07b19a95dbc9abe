/*
 * Mirrors the selected card from LoyaltyService: onResume subscribes to the selected card's
 * observable, and handleSpend redraws the number, the balance and the spend button on each
 * emission. The button only opens an information dialog with the spending hint; no points change
 * here.
 */
package com.ralvadex.dm.lib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;
import com.ralvadex.dm.lib.loyalty.LoyaltyService;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Spending points of the selected card (AppConfig.loyaltySpendScreen): the card's number and
 * balance, and how to spend them at the dealer.
 */
public class LoyalitySpendActivity extends BaseActivity {

    @Override
    protected String getScreenName() {
        return "LoyaltySpend";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_loyality_spend;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);
        showContent();
        findViewById(R.id.ActivityLoyalitySpend_ButtonSpend).setOnClickListener(this::handleSpendClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the detail screen, this reads the selected-card holder directly, without
        // reloading; errors are dropped.
        addSubscription(LoyaltyService.getInstance().getSelectedCard().getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSpend, throwable -> {
                }));
    }

    public void handleSpend(LoyaltyUserData card) {
        // No card, or a card reporting isNull(), blanks both texts.
        boolean hasCard = card != null && !card.isNull();
        ((TextView) findViewById(R.id.ActivityLoyalitySpend_TextNumber)).setText(hasCard ? card.number : "");
        ((TextView) findViewById(R.id.ActivityLoyalitySpend_TextBalance)).setText(
                hasCard && card.balance != null ? getString(R.string.Loyality_Balance, card.balance) : "");
        // Enabled only when a card exists and its isSpendingAvailable() is true, so the hint can't
        // be opened otherwise.
        findViewById(R.id.ActivityLoyalitySpend_ButtonSpend).setEnabled(hasCard && card.isSpendingAvailable());
    }

    public void handleSpendClick(View view) {
        new InformationDialog(this, R.string.Loyality_SpendHint).showDialog();
    }
}
