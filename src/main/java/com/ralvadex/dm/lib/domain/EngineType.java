/*
 * Key/value pair read from JSON: Key becomes engineTypeId and Value becomes the display name.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class EngineType implements Serializable {

    @SerializedName("Key")
    public String engineTypeId;

    @SerializedName("Value")
    public String name;

}
