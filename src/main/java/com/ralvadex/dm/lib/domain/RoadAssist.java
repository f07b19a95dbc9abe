/*
 * Holds one roadside assistance entry: its title and description, its order, and an action given
 * by a type code, a value and an id.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoadAssist implements Serializable {

    @SerializedName("Title")
    public String title;
    
    @SerializedName("ActionType")
    public int actionType;
    
    @SerializedName("Description")
    public String description;
    
    @SerializedName("Order")
    public int order;

    @SerializedName("ActionValue")
    public String actionValue;
    
    @SerializedName("ActionId")
    public String actionId;
}
