/*
 * Click listener bound to an EditProfileHeaderActivity that forwards each click and its view to
 * EditProfileHeaderActivity.access$3000, a separate handler from the first header listener's.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class EditProfileHeaderSecondClickListener implements View.OnClickListener
{

  private final EditProfileHeaderActivity activity;

  private EditProfileHeaderSecondClickListener(EditProfileHeaderActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(EditProfileHeaderActivity activity)
  {
    return new EditProfileHeaderSecondClickListener(activity);
  }

  @Override public void onClick(View view)
  {
    EditProfileHeaderActivity.access$3000(activity, view);
  }
}
