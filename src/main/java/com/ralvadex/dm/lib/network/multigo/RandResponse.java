/*
 * Gson model of the rand reply: an err code and the rand string that MultiGOApi.getToken takes.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RandResponse implements Serializable {
    @SerializedName("err")
    public int error;

    @SerializedName("rand")
    public String rand;
}
