/*
 * Rx action bound to an EditPhoneActivity that casts each emitted result to Boolean and passes it,
 * with the activity, to EditPhoneActivity.access$3100.
 */
package com.ralvadex.dm.lib;

import rx.functions.Action1;

final class EditPhoneAction implements Action1
{

  private final EditPhoneActivity activity;

  private EditPhoneAction(EditPhoneActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(EditPhoneActivity activity)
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
