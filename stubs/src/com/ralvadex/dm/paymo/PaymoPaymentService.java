/*
 * Stand-in for the optional payment module (com.ralvadex.dm.paymo), which this code base does not
 * hold. PaymentActivity loads it by name as a LayoutBinder; no payment provider is reached here, so
 * the form it lays out only states that the request was not paid.
 */
package com.ralvadex.dm.paymo;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvadex.dm.b.LayoutBinder;
import com.ralvadex.dm.b.LayoutTarget;
import com.ralvadex.dm.payment.PaymentRequest;

/** Lays out the answer "not paid" for the payment request in the screen's container. */
public class PaymoPaymentService implements LayoutBinder {

    @Override
    public void bind(LayoutTarget target, FrameLayout container, LayoutBinder.BindCallback callback) {
        PaymentRequest request = (PaymentRequest) target;
        TextView status = new TextView(container.getContext());
        status.setText("Not paid: " + request.amount + " to " + request.legalName + " for " + request.doc);
        container.removeAllViews();
        container.addView(status);
    }
}
