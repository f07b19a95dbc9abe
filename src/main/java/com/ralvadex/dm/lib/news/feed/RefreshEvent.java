/*
 * An event without data, posted after a requested special loads.
 */
package com.ralvadex.dm.lib.news.feed;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class RefreshEvent extends BaseError {

  public RefreshEvent() {
    super();
  }
}
