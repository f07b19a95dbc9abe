/*
 * Generic Gson wrapper of an err code and a list; Retrofit passes the full declared type, so Gson
 * builds the items as T.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListResponse<T> implements Serializable {
    @SerializedName("err")
    public int error;
    @SerializedName("list")
    public List<T> items;
}
