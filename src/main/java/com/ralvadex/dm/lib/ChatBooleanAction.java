package com.ralvadex.dm.lib;

import rx.b.b_2;

/**
 * Action forwarding each emitted Boolean to its activity; unboxing a null there would fail.
 */
final class ChatBooleanAction implements b_2
{
  private final ChatActivity activity;

  private ChatBooleanAction (ChatActivity activity)
  {
    this.activity = activity;
  }

  public static b_2 create (ChatActivity activity)
  {
    return new ChatBooleanAction (activity);
  }

  @Override public void call (Object o)
  {
    ChatActivity.access$4000 (activity, (java.lang.Boolean) o);
  }
}
