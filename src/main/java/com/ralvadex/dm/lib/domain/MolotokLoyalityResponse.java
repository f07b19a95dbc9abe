/*
 * Loyalty response with a QR string, a float balance, a history of MolotokHistoryItem entries and
 * a PinIsCorrect flag.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class MolotokLoyalityResponse implements Serializable {

    @SerializedName("QR")
    public String QR;

    @SerializedName("Balance")
    public float Balance;

    @SerializedName("History")
    public List<MolotokHistoryItem> History;

    @SerializedName("PinIsCorrect")
    public boolean PinIsCorrect;

}
