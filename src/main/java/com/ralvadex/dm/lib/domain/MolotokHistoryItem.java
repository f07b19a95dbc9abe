/*
 * One history entry with period and document text, plus the change and balance as floats;
 * MolotokLoyalityResponse lists these.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class MolotokHistoryItem implements Serializable {

    @SerializedName("Period")
    public String Period;

    @SerializedName("Document")
    public String Document;

    @SerializedName("Change")
    public float Change;

    @SerializedName("Balance")
    public float Balance;

}
