package com.ralvadex.dm.lib.dealers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DealerInfoActivity;
import com.ralvadex.dm.lib.PaymentActivity;
import com.ralvadex.dm.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        DealerInfoActivity card = DealerCardTest.openCard("North Motors");
        card.findViewById(R.id.ActivityDealerInfo_ButtonPayment).performClick();
        PaymentActivity payment = Screens.follow(card, PaymentActivity.class);
        assertEquals("North Motors", ((TextView) payment.findViewById(R.id.input_dealer)).getText().toString());
        assertEquals(DealerTests.PHONE, ((TextView) payment.findViewById(R.id.input_phone)).getText().toString());

        ((EditText) payment.findViewById(R.id.input_amount)).setText("1250");
        ((EditText) payment.findViewById(R.id.input_doc)).setText("INV-7");
        ((EditText) payment.findViewById(R.id.input_email)).setText("");
        payment.findViewById(R.id.payment_by).performClick();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.main_container).getVisibility());

        ((EditText) payment.findViewById(R.id.input_email)).setText("dina@example.com");
        payment.findViewById(R.id.payment_by).performClick();
        FrameLayout form = payment.findViewById(R.id.paymo_container);
        assertEquals(View.VISIBLE, form.getVisibility());
        String answer = ((TextView) form.getChildAt(0)).getText().toString();
        assertTrue(answer, answer.startsWith("Not paid") && answer.contains("North Motors LLC") && answer.contains("INV-7"));
    }
}
