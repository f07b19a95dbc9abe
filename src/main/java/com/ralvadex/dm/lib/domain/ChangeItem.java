/*
 * Gson-mapped change event that names an item by id and type and gives the kind of event, all as
 * plain strings.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

public class ChangeItem {
    @SerializedName("ItemId")
    public String itemId;

    @SerializedName("ItemType")
    public String itemType;

    @SerializedName("EventType")
    public String eventType;
}
