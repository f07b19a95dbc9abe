package com.ralvadex.dm.lib;

import rx.b.b_2;

/**
 * Action passing each Boolean result to its activity.
 */
final class EditPhoneAction implements b_2
{

  private final EditPhoneActivity activity;

  private EditPhoneAction(EditPhoneActivity activity)
  {
    this.activity = activity;
  }

  public static b_2 create(EditPhoneActivity activity)
  {
    return new EditPhoneAction(activity);
  }

  @Override public void call(Object result)
  {
    EditPhoneActivity.access$3100(
        activity,
        (Boolean) result
    );
  }
}
