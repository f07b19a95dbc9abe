/*
 * Request body that names, by identifier, which payment profile pays which payment.
 */
package com.ralvadex.dm.lib.domain.fines;

import com.google.gson.annotations.SerializedName;

public class PaymentRequest {

    /** Идентификатор платёжного профиля */
    @SerializedName("PaymentProfileId")
    public String paymentProfileId;

    /** Идентификатор платежа */
    @SerializedName("PaymentId")
    public String paymentId;
}
