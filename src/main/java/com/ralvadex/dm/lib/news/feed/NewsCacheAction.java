package com.ralvadex.dm.lib.news.feed;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Action1;

/**
 * Writes the loaded page to the cache when it is the first page.
 */
final class NewsCacheAction implements Action1 {

  private final NewsFeed feed;
  /**
   * True only for the first page (offset 0), so later pages never overwrite the cache.
   */
  private final boolean refresh;

  private NewsCacheAction(NewsFeed feed, boolean refresh) {
    this.feed = feed;
    this.refresh = refresh;
  }

  public static Action1 create(NewsFeed feed, boolean refresh) {
    return new NewsCacheAction(feed, refresh);
  }

  @Override
  public void call(Object o) {
    // The cache keeps only the latest first page, which is what loadCache restores at startup.
    if (refresh) {
      feed.cacheItems(((DmList) o).getList());
    }
  }
}
