/*
 * Rx action bound to one ChatActivity that casts each emitted value to Boolean and passes it, with
 * that activity, to ChatActivity.access$4000.
 */
package com.ralvadex.dm.lib;

import rx.functions.Action1;

final class ChatBooleanAction implements Action1
{
  private final ChatActivity activity;

  private ChatBooleanAction (ChatActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create (ChatActivity activity)
  {
    return new ChatBooleanAction (activity);
  }

  @Override public void call (Object o)
  {
    ChatActivity.access$4000 (activity, (java.lang.Boolean) o);
  }
}
