/*
 * Gson-mapped accessory category holding an id, a display name and an image, and serializable with
 * standard Java serialization.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccessoryCategory implements Serializable {
    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Image")
    public Image image;
}
