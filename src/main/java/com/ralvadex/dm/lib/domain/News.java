/*
 * Serializable news entry mapped by Gson, with title, subtitle, text, source, a date, an Image
 * thumbnail and gallery, like and comment counters, and per-user flags.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * entity, representing self-contained news or categorized information about company
 */
public class News implements Serializable {

    private static final long serialVersionUID = 6958785110470616286L;

    @SerializedName("NewsId")
    public String newsId;

    @SerializedName("Title")
    public String title;

    @SerializedName("Subtitle")
    public String subTitle;

    @SerializedName("Text")
    public String text;

    /**
     * Gson parses this into java.util.Date, so the JSON date must be in a format the Gson instance
     * in use accepts.
     */
    @SerializedName("Date")
    public Date date;

    @SerializedName("Source")
    public String source;

    @SerializedName("Thumbnail")
    public Image thumbnail;

    @SerializedName("Gallery")
    public List<Image> gallery;

    /**
     * Counters are plain ints from JSON; a missing key leaves them at 0.
     */
    @SerializedName("LikesCount")
    public int likesCount;

    @SerializedName("CommentsCount")
    public int commentsCount;

    @SerializedName("CommentsEnabled")
    public boolean commentsEnabled;

    /**
     * A missing key leaves this false.
     */
    @SerializedName("IsLikedByCurrentUser")
    public boolean isLikedByCurrentUser;

}
