/*
 * Message addressed to a dealer, mapped by Gson; the dealer id uses the JSON key Dealerid, with a
 * lowercase i.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class DealerFeedback implements Serializable {

    @SerializedName("Dealerid")
    public String dealerId;

    @SerializedName("Message")
    public String message;

}
