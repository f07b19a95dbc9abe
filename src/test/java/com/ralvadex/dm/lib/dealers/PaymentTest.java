/*
 * Robolectric tests of PaymentActivity, reached from a dealer card or opened with no dealer. The
 * first test fills the form and presses pay twice: once with an empty email, when the form must
 * stay, and once with an email, when the payment container appears with a reply naming the legal
 * entity and the document. The second test opens the dealer picker dialog, checks that it offers
 * only dealers of the user's city that have a legal entity, and picks one. Picking must fill the
 * dealer field and the legal entity spinner.
 */
package com.ralvadex.dm.lib.dealers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DealerInfoActivity;
import com.ralvadex.dm.lib.PaymentActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.ServiceDealerAdapter;
import com.ralvadex.dm.lib.domain.DealerLegal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Paying a dealer's invoice from the dealer card, up to the payment module's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = DealerTests.backend(true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void invoiceGoesToThePaymentFormOnlyWithAnEmail() {
        // The card is opened through DealerCardTest.openCard, which finds the dealer by name.
        DealerInfoActivity card = DealerCardTest.openCard("North Motors");
        card.findViewById(R.id.ActivityDealerInfo_ButtonPayment).performClick();
        PaymentActivity payment = Screens.follow(card, PaymentActivity.class);
        assertEquals("North Motors", ((TextView) payment.findViewById(R.id.input_dealer)).getText().toString());
        // The phone is prefilled from the credentials that DealerTests.backend(true) stored.
        assertEquals(DealerTests.PHONE, ((TextView) payment.findViewById(R.id.input_phone)).getText().toString());

        ((EditText) payment.findViewById(R.id.input_amount)).setText("1250");
        ((EditText) payment.findViewById(R.id.input_doc)).setText("INV-7");
        ((EditText) payment.findViewById(R.id.input_email)).setText("");
        // With an empty email the press must not move on: main_container stays visible.
        payment.findViewById(R.id.payment_by).performClick();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.main_container).getVisibility());

        ((EditText) payment.findViewById(R.id.input_email)).setText("dina@example.com");
        payment.findViewById(R.id.payment_by).performClick();
        FrameLayout form = payment.findViewById(R.id.paymo_container);
        assertEquals(View.VISIBLE, form.getVisibility());
        // The reply is read from the first child of paymo_container, which must be a TextView. It
        // must start with the unpaid status and contain both the legal entity's name and the
        // document number.
        String answer = ((TextView) form.getChildAt(0)).getText().toString();
        assertTrue(answer, answer.startsWith("Not paid") && answer.contains("North Motors LLC") && answer.contains("INV-7"));
    }

    @Test
    public void dealerIsPickedInTheUsersCityAmongThoseWithLegalEntities() {
        // The payment tile of the services screen opens the form without a dealer.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        Screens.settle();
        // Pressing the dealer field opens the picker dialog that the next lines inspect.
        payment.findViewById(R.id.input_dealer).performClick();
        Screens.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.DialogServiceDealers_List);
        ServiceDealerAdapter adapter = (ServiceDealerAdapter) list.getAdapter();
        // Only dealers of the user's city (Moscow) that have a legal entity: not Central Auto, not Volga Service.
        assertEquals(1, adapter.getCount());
        assertEquals("North Motors", adapter.getDealer(0).name);
        // The first visible row of the list is checked for its address text.
        View row = list.getChildAt(0);
        assertTrue(row.isShown());
        assertEquals("Moscow Lesnaya street 1", ((TextView) row.findViewById(R.id.ItemServiceDealer_Address)).getText().toString());
        // A null view with position 0 and id 0 is enough to pick the first dealer through the
        // list's item click listener.
        list.performItemClick(null, 0, 0);
        assertEquals("North Motors", ((TextView) payment.findViewById(R.id.input_dealer)).getText().toString());
        Spinner legals = payment.findViewById(R.id.input_dealer_legal);
        // The spinner holds the chosen dealer's legal entities, read as DealerLegal items; the
        // first one is checked.
        assertEquals("North Motors LLC", ((DealerLegal) legals.getAdapter().getItem(0)).Name);
    }
}
