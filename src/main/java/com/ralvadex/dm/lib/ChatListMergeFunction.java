package com.ralvadex.dm.lib;

import java.util.List;

import rx.b.g;

/**
 * Stateless two-list combiner; keeps argument order when forwarding.
 */
final class ChatListMergeFunction implements g
{

  private static final ChatListMergeFunction INSTANCE = new ChatListMergeFunction();

  private ChatListMergeFunction()
  {
  }

  public static g getInstance()
  {
    return INSTANCE;
  }

  @Override public Object a(Object first, Object second)
  {
    return ChatListActivity.access$3400(
        (List) first,
        (List) second
    );
  }
}
