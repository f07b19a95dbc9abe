/*
 * Brand lookup entry that Gson fills from the JSON keys id and name; Serializable allows Java
 * serialization of instances.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entry of the brands lookup list; id matches Station.brand.
 */
public class Brand implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
