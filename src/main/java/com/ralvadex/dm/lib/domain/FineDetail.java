/*
 * One fine record listed in FineCheckEntity.FineDetails, with every value, including the date and
 * the sum, kept as the String Gson reads.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class FineDetail implements Serializable {

    @SerializedName("Resolution")
    public String Resolution;

    @SerializedName("ViolationDate")
    public String ViolationDate;

    @SerializedName("KoapCode")
    public String KoapCode;

    /**
     * A String, not a number, so it must be parsed before any arithmetic.
     */
    @SerializedName("Sum")
    public String Sum;

    @SerializedName("Initials")
    public String Initials;

    @SerializedName("DivisionText")
    public String DivisionText;

    @SerializedName("DivisionSubText")
    public String DivisionSubText;

    @SerializedName("KoapText")
    public String KoapText;

}
