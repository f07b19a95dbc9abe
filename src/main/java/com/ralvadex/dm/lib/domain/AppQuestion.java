/*
 * Gson-mapped wrapper around one message string, serializable with standard Java serialization.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppQuestion implements Serializable {

    @SerializedName("Message")
    public String Message;

}
