/*
 * Java-serializable key-value parameters under the JSON name "parameters"; the list starts empty
 * rather than null.
 */
package com.ralvadex.dm.lib.domain.loyalty;

import com.ralvadex.dm.lib.domain.KeyValue;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoyaltyAuthData implements Serializable {
    @SerializedName("parameters")
    public List<KeyValue> parameters = new ArrayList<KeyValue>();
}
