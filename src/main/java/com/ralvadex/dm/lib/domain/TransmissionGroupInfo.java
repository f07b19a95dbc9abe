/*
 * Gson-mapped transmission group, an id and a name, used for the transmissions option list of
 * StockSearchForm.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransmissionGroupInfo implements Serializable {

    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;
}
