/*
 * Click listener bound to an EditProfileHeaderActivity that forwards each click and its view to
 * EditProfileHeaderActivity.access$2900, a separate handler from the second header listener's.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class EditProfileHeaderFirstClickListener implements View.OnClickListener
{

  private final EditProfileHeaderActivity activity;

  private EditProfileHeaderFirstClickListener(EditProfileHeaderActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(EditProfileHeaderActivity activity)
  {
    return new EditProfileHeaderFirstClickListener(activity);
  }

  @Override public void onClick(View view)
  {
    EditProfileHeaderActivity.access$2900(activity, view);
  }
}
