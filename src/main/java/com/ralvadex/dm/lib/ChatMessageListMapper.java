/*
 * Shared Rx mapping function that casts each emitted value to List and returns
 * ChatActivity.access$3900's result for it.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func1;

final class ChatMessageListMapper implements Func1
{
  private static final ChatMessageListMapper INSTANCE = new ChatMessageListMapper();

  private ChatMessageListMapper ()
  {
  }

  public static Func1 getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o)
  {
    return ChatActivity.access$3900 ((List) o);
  }
}
