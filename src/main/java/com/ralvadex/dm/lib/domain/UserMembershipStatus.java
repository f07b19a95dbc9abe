/*
 * Gson-mapped membership level: an image, a name and the current score.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserMembershipStatus implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable, since User embeds this
     * class.
     */
    private static final long serialVersionUID = -5724390740528333785L;


    @SerializedName("Image")
    public Image image;

    @SerializedName("Name")
    public String name;

    @SerializedName("CurrentScore")
    public int currentScore;

}
