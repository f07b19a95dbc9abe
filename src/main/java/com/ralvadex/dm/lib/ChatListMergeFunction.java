/*
 * Shared two-argument Rx function that casts both inputs to List and returns what
 * ChatListActivity.access$3400 builds from them, passed in the order received.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func2;

final class ChatListMergeFunction implements Func2
{

  private static final ChatListMergeFunction INSTANCE = new ChatListMergeFunction();

  private ChatListMergeFunction()
  {
  }

  public static Func2 getInstance()
  {
    return INSTANCE;
  }

  @Override public Object call(Object first, Object second)
  {
    return ChatListActivity.access$3400(
        (List) first,
        (List) second
    );
  }
}
