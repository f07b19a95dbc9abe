/*
 * Carries one order's JSON-mapped fields: an id, name, number and status string, the closed flag,
 * the time of the last change and the linked vehicle id.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Order implements Serializable {

    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Description")
    public String description;

    @SerializedName("Number")
    public String number;

    @SerializedName("LastChangeDateTime")
    public Date lastChangeDateTime;

    @SerializedName("Status")
    public String status;

    @SerializedName("IsClosed")
    public boolean isClosed;

    @SerializedName("VehicleId")
    public String VehicleId;

    /**
     * Wraps a list of orders in a named type; the constructor stores the given list reference as
     * is.
     */
    public static class Orders{

        public List<Order> list;

        public Orders(List<Order> items) {
            this.list = items;
        }

    }
}
