/*
 * Rx mapping function bound to a ChatActivity that turns each Chat it receives into whatever
 * ChatActivity.access$4100 returns for that activity and chat.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.chat.Chat;

import rx.functions.Func1;

final class ChatItemMapper implements Func1
{
  private final ChatActivity activity;

  private ChatItemMapper (ChatActivity activity)
  {
    this.activity = activity;
  }

  public static Func1 create (ChatActivity activity)
  {
    return new ChatItemMapper (activity);
  }

  @Override public Object call (Object o)
  {
    return ChatActivity.access$4100 (activity, (Chat) o);
  }
}
