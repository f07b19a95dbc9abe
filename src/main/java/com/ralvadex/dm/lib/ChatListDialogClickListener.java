/*
 * Dialog button listener that captures a ChatListActivity and two strings at creation and, on each
 * press, forwards them with the dialog and the pressed button id to ChatListActivity.access$3300.
 */
package com.ralvadex.dm.lib;

import android.content.DialogInterface;

final class ChatListDialogClickListener implements DialogInterface.OnClickListener
{

  private final ChatListActivity activity;
  private final String firstText;
  private final String secondText;

  private ChatListDialogClickListener(ChatListActivity activity, String firstText, String secondText)
  {
    this.activity = activity;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  public static DialogInterface.OnClickListener create(ChatListActivity activity, String firstText, String secondText)
  {
    return new ChatListDialogClickListener(activity, firstText, secondText);
  }

  /**
   * id is the value DialogInterface supplies for the pressed button, such as BUTTON_POSITIVE; the
   * handler decides what each one does.
   */
  @Override public void onClick(DialogInterface dialog, int id)
  {
    ChatListActivity.access$3300(activity, firstText, secondText, dialog, id);
  }
}
