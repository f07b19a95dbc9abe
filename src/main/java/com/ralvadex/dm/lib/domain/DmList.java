/*
 * Generic paged response envelope: Gson fills the count, skip and take values and the data items,
 * and only the item list is exposed.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DmList<T> {

    @SerializedName("Count")
    int count;

    @SerializedName("Skip")
    int skip;

    @SerializedName("Take")
    int take;
    
    @SerializedName("Data")
    ArrayList<T> list;

    public List<T> getList() {
        return list;
    }

}
