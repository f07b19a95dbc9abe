/*
 * String key/value pair mapped by Gson to the Key and Value JSON fields; the constructor sets both
 * directly.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KeyValue implements Serializable {

    @SerializedName("Key")
    public String key;

    @SerializedName("Value")
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
