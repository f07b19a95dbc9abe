/*
 * Holds one news item's feed preview as read from JSON through Gson field names. Its identity is
 * its newsId alone: equals and hashCode both use only that field, so two previews with the same id
 * count as one in sets and maps, whatever their titles or counts. The string constants name feed
 * item kinds for code that uses this class.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class NewsPreview implements Serializable{
	private static final long serialVersionUID = -5074759794503990485L;
	
	@SerializedName("NewsId")
	public String newsId;
	
	/**
	 * Set by the field initializer, so it stays true when the JSON has no IsTitleVisibleInFeed key
	 * and Gson builds the object through the implicit no-argument constructor.
	 */
	@SerializedName("IsTitleVisibleInFeed")
	public boolean isTitleVisible = true;
	
    @SerializedName("Subtitle")
    public String subTitle;
    @SerializedName("Source")
    public String source;
    @SerializedName("Thumbnail")
    public Image thumbnail;
    @SerializedName("CommentsCount")
    public int commentsCount;
    @SerializedName("Date")
    public Date date;
    @SerializedName("Title")
    public String title;
    @SerializedName("ImagesCount")
    public int imagesCount;
    @SerializedName("LikesCount")
    public int likesCount;
    @SerializedName("CommentsEnabled")
    public boolean commentsEnabled;
    
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_SPECIAL = "special";
    public static final String TYPE_USER_SPECIAL = "userspecial";
    
    /**
     * Matches only objects of exactly this class, not subclasses, and then compares newsId; a
     * preview whose newsId is null throws NullPointerException here.
     */
    @Override
    public boolean equals(Object o) {
    
        if (this == o) return true;
    
        if ((o == null) || (getClass() != o.getClass())){ 
        	return false;
        }
        
        NewsPreview that = (NewsPreview) o;
    
        return newsId.equals(that.newsId);
    }
    
    /**
     * Agrees with equals because both use only newsId, so a null newsId throws here as well.
     */
    @Override
    public int hashCode() {
    
        return newsId.hashCode();
    }
}
