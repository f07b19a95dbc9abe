/*
 * An event posted after the feed list is rebuilt, flagging whether the rebuild started from the
 * first page.
 */
package com.ralvadex.dm.lib.news.feed;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class FeedResetEvent extends BaseError {
  private boolean firstPage;

  public FeedResetEvent(boolean firstPage) {
    super();
    this.firstPage = firstPage;
  }

  public boolean getFirstPage() {
    return firstPage;
  }
}
