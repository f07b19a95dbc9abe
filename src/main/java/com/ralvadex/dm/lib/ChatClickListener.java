/*
 * Click listener tied to one ChatActivity; each click passes that activity and the clicked view to
 * ChatActivity.access$4200 for handling.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class ChatClickListener implements View.OnClickListener
{
  private final ChatActivity activity;

  private ChatClickListener (ChatActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create (ChatActivity activity)
  {
    return new ChatClickListener (activity);
  }

  @Override public void onClick (View view)
  {
    ChatActivity.access$4200 (activity, view);
  }
}
