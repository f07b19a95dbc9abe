/*
 * Gson-mapped loyalty state text with a numeric score.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

public class Loyalty {

    @SerializedName("State")
    public String state;

    @SerializedName("Score")
    public double score;

}
