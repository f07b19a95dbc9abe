/*
 * Named, identified subunit of a dealer, listed in Dealer.departments, carrying its staff as a
 * Gson-filled list of Employee records.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * entity, representing subunit of the dealers service service
 */
public class Department implements Serializable {

    private static final long serialVersionUID = 1981113428707979375L;

    @SerializedName("Name")
    public String name;

    @SerializedName("Id")
    public String id;

    @SerializedName("Staff")
    public ArrayList<Employee> staff;
}
