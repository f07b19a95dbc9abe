/*
 * Stores each emitted provider list in the feed's package-visible providers field; it is used as a
 * doOnNext step when providers are fetched.
 */
package com.ralvadex.dm.lib.news.feed;

import java.util.List;

import rx.functions.Action1;

/**
 * Stores the loaded provider list on the feed.
 */
final class SetProvidersAction implements Action1 {

  private final NewsFeed feed;

  private SetProvidersAction(NewsFeed feed) { this.feed = feed; }

  public static Action1 create(NewsFeed feed) { return new SetProvidersAction(feed); }

  @Override
  public void call(Object o) { feed.providers = (List) o; }
}
