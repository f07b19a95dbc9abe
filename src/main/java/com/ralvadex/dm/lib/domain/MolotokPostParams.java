/*
 * Body holding a pin string, serialized under the lowercase JSON key pin.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("UnusedDeclaration")
public class MolotokPostParams implements Serializable {

    @SerializedName("pin")
    public String pin;
}
