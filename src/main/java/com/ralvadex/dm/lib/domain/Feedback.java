/*
 * Gson-mapped feedback message paired with the sender's email address.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Feedback implements Serializable {

    @SerializedName("Email")
    public String email;

    @SerializedName("Message")
    public String message;

}
