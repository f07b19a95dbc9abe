/*
 * Gson model of the token reply: an err code, the token string and tokenLifetime, which stays 0
 * when absent.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenResponse implements Serializable {
    @SerializedName("err")
    public int error;

    @SerializedName("token")
    public String token;

    @SerializedName("token_lifetime")
    public int tokenLifetime = 0;
}
