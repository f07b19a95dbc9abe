/*
 * Feed entry holding a user special, a dealer special or a news item; the dealer special is also
 * typed as UserSpecial.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

public class FeedItem {

    @SerializedName("UserSpecial")
    public UserSpecial userSpecial;

    @SerializedName("DealerSpecial")
    public UserSpecial dealerSpecial;

    @SerializedName("NewsItem")
    public News newsItem;

}
