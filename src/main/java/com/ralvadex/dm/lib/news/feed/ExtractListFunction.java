/*
 * A single shared Rx mapping function that casts its input to DmList and returns the list it
 * holds; any other input throws ClassCastException.
 */
package com.ralvadex.dm.lib.news.feed;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

/**
 * Unwraps a DmList into its contained list.
 */
final class ExtractListFunction implements Func1 {

  private static final ExtractListFunction INSTANCE = new ExtractListFunction();

  private ExtractListFunction() {}

  public static Func1 getInstance() { return INSTANCE; }

  @Override
  public Object call(Object o) {
    return ((DmList) o).getList();
  }
}
