/*
 * Serializable bundle of strings that describes one payment and is also typed as a LayoutTarget
 * for the payment module. Every field is public and is stored exactly as given; nothing here
 * checks the amount, inn, bik, account or contact fields.
 */
package com.ralvadex.dm.payment;

import com.ralvadex.dm.b.LayoutTarget;

import java.io.Serializable;

/**
 * A payment to a dealer's legal entity, filled in by PaymentActivity and handed to the optional
 * payment module, which lays out its payment form for it.
 */
public class PaymentRequest implements LayoutTarget, Serializable {
    /** Key of the legal entity's account at the payment provider. */
    public String apiKey;
    /** Amount as typed, without thousands separators, e.g. "1250.00". */
    public String amount;
    public String dealerName;
    public String legalName;
    /** The document (invoice or order number) being paid for. */
    public String doc;
    public String firstName;
    public String lastName;
    public String accountNumber;
    public String inn;
    public String bik;
    public String phone;
    public String email;
}
