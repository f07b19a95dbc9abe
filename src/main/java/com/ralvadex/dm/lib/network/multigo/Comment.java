/*
 * Gson model of one comment, mapping short JSON keys to fields; index is transient, so Gson and
 * Java serialization both skip it.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Comment implements Serializable {
    @SerializedName("uname")
    public String userName;
    @SerializedName("cdate")
    public Date date;
    @SerializedName("val")
    public float value;
    @SerializedName("msg")
    public String message;
    public transient int index;
}
