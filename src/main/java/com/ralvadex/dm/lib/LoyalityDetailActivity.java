/*
 * Shows the card that LoyaltyService reports as selected and lets the user remove it. Each
 * onResume subscribes to observeSelectedCard and redraws all fields through showCard, so the
 * screen follows the service rather than intent extras. The remove button asks for confirmation
 * through a yes/no dialog. The positive answer calls removeSelectedCard and closes the screen once
 * the new card list arrives, while a failure goes to ActivityErrorSubscriber.
 */
package com.ralvadex.dm.lib;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyOperation;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;
import com.ralvadex.dm.lib.loyalty.LoyaltyService;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Details of the selected loyalty card, as the server has it now: its type, number, owner and
 * balance, and its operations (loaded with it), with a button that removes the card after a
 * confirmation.
 */
public class LoyalityDetailActivity extends BaseActivity {

    @Override
    protected String getScreenName() {
        return "LoyaltyCard";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_loyality_detail;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rx only: no Spice service (see BaseActivity.setup).
        super.setup(savedInstanceState, false);
        showContent();
        // The click only opens the question; nothing is removed until the dialog's positive
        // callback runs.
        findViewById(R.id.ActivityLoyalityDetail_ButtonRemove).setOnClickListener(this::handleClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cards are reloaded and the selected card's operations fetched before it is shown.
        addSubscription(LoyaltyService.getInstance().observeSelectedCard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCard, throwable -> {
                }));
    }

    private void showCard(LoyaltyUserData card) {
        // A null card, or one whose isNull() is true, counts as no card: every field is blanked,
        // the remove button hidden and the operations list emptied.
        boolean hasCard = card != null && !card.isNull();
        ((TextView) findViewById(R.id.ActivityLoyalityDetail_TextType)).setText(
                hasCard && card.cardType != null ? card.cardType.name : "");
        ((TextView) findViewById(R.id.ActivityLoyalityDetail_TextNumber)).setText(hasCard ? card.number : "");
        ((TextView) findViewById(R.id.ActivityLoyalityDetail_TextOwner)).setText(hasCard ? card.owner : "");
        ((TextView) findViewById(R.id.ActivityLoyalityDetail_TextBalance)).setText(
                hasCard && card.balance != null ? getString(R.string.Loyality_Balance, card.balance) : "");
        // Hidden without a card, so the removal question can only be asked for an existing card.
        findViewById(R.id.ActivityLoyalityDetail_ButtonRemove).setVisibility(hasCard ? View.VISIBLE : View.GONE);
        // the operations that observeSelectedCard fetched with the card, one line each
        List<String> lines = new ArrayList<>();
        // getValue reads what the operations holder has at this moment; a null value, or no card,
        // gives an empty list.
        List<LoyaltyOperation> operations = hasCard ? LoyaltyService.getInstance().getOperations(card.id).getValue() : null;
        if (operations != null) {
            // Each line fills the operation template with the locale's short date (empty when the
            // date is missing), the description and the amount.
            for (LoyaltyOperation operation : operations) {
                lines.add(getString(R.string.ActivityLoyalityDetail_Operation, operation.operationDate != null
                        ? DateFormat.getDateFormat(this).format(operation.operationDate) : "", operation.description, operation.amount));
            }
        }
        ((ListView) findViewById(R.id.ActivityLoyalityDetail_ListOperations)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    public void handleClick(View view) {
        // handleCancel is the callback for the positive answer; nothing is passed for the negative
        // one.
        DealerUtils.createYesNoDialogByResId(this, R.string.Loyality_RemoveCardQuestion,
                this::handleCancel, null).show();
    }

    /**
     * Positive answer of the removal question: removes the card and closes the screen.
     */
    public void handleCancel(DialogInterface dialog, int which) {
        addSubscription(LoyaltyService.getInstance().removeSelectedCard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<LoyaltyUserData>>(this) {
                    @Override
                    public void onNext(List<LoyaltyUserData> cards) {
                        // Any emitted list ends the screen; its content is not read.
                        finish();
                    }
                }));
    }
}
