/*
 * An event carrying one News object, posted once that news item has loaded.
 */
package com.ralvadex.dm.lib.news.feed;

import com.ralvadex.dm.lib.domain.News;
import com.ralvadex.dm.lib.loyalty.BaseError;

public class NewsEvent extends BaseError {
  private News news;

  public NewsEvent(News news) {
    this.news = news;
  }
}
