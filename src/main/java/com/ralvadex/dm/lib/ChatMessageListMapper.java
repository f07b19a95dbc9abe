package com.ralvadex.dm.lib;

import java.util.List;

import rx.b.f;

/**
 * Stateless mapper; one shared instance serves every subscription since it holds no fields.
 */
final class ChatMessageListMapper implements f
{
  private static final ChatMessageListMapper INSTANCE = new ChatMessageListMapper();

  private ChatMessageListMapper ()
  {
  }

  public static f getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o)
  {
    return ChatActivity.access$3900 ((List) o);
  }
}
