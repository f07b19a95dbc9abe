/*
 * Minimal id and name pair for a modification, mapped by Gson from the Id and Name JSON keys.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class ModificationInfoBase implements Serializable {

    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;
}
