/*
 * Shared Comparator that orders Chat objects by delegating each comparison to
 * ChatListActivity.access$3200; arguments that are not Chat fail the cast with ClassCastException.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.chat.Chat;

import java.util.Comparator;

final class ChatComparator implements Comparator
{

  private static final ChatComparator INSTANCE = new ChatComparator();

  private ChatComparator()
  {
  }

  public static Comparator getInstance()
  {
    return INSTANCE;
  }

  @Override public int compare(Object first, Object second)
  {
    return ChatListActivity.access$3200(
        (Chat) first,
        (Chat) second
    );
  }
}
