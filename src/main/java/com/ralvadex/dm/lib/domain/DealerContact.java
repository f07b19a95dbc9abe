/*
 * Gson-mapped contact entry pairing a dealer id and name with one phone number; DealerSpecial
 * returns a list of these.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DealerContact implements Serializable {

    @SerializedName("DealerId")
    public String dealerId;

    @SerializedName("DealerName")
    public String dealerName;

    @SerializedName("Phone")
    public String Phone;

}
