/*
 * Comment on news with its text, author user id and a time that Gson parses into a Date.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NewsComment {

    @SerializedName("Id")
    public String id;

    @SerializedName("Text")
    public String text;

    @SerializedName("UserId")
    public String userId;

    @SerializedName("Time")
    public Date time;

}
