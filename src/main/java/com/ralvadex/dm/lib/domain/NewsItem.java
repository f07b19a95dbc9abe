/*
 * Feed wrapper holding a news preview, a user special or a dealer special, each of which may be
 * null. Equality and hashing take all three fields together, null-safe, and NewsItemsList wraps a
 * list of these items.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsItem implements Serializable {

    /**
     * Wraps a news preview only; the two specials stay null.
     */
    public NewsItem(NewsPreview newsItem) {
        this.NewsPreview = newsItem;
    }

    /**
     * Leaves all three fields null; Gson can use it to create instances before filling them.
     */
    public NewsItem() {

    }

    @SerializedName("NewsItem")
    public NewsPreview NewsPreview;

    @SerializedName("UserSpecial")
    public UserSpecial UserSpecial;

    @SerializedName("DealerSpecial")
    public DealerSpecial DealerSpecial;

    public static class NewsItemsList {

        public List<NewsItem> list;

        public NewsItemsList(List<NewsItem> list) {
            // Keeps the given list reference without copying it.
            this.list = list;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        NewsItem newsItem = (NewsItem) o;

        // Each field is compared null-safely: two nulls count as equal, and null against non-null
        // as different; DealerSpecial equality then rests on specialId.
        if (NewsPreview != null ? !NewsPreview.equals(newsItem.NewsPreview)
                : newsItem.NewsPreview != null)
            return false;
        if (DealerSpecial != null ? !DealerSpecial
                .equals(newsItem.DealerSpecial) : newsItem.DealerSpecial != null)
            return false;
        return !(UserSpecial != null ? !UserSpecial.equals(newsItem.UserSpecial)
                : newsItem.UserSpecial != null);

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination with nulls counting as 0, in line with equals; for
        // example, an item with only a DealerSpecial of hash h gives 31 * h.
        int result = NewsPreview != null ? NewsPreview.hashCode() : 0;
        result = 31 * result + (DealerSpecial != null ? DealerSpecial.hashCode() : 0);
        result = 31 * result + (UserSpecial != null ? UserSpecial.hashCode() : 0);
        return result;
    }
}
