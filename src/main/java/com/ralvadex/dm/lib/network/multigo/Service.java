/*
 * Gson model of one service entry, an id and a name, as MultiGOApi.getServices lists them.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Service implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
