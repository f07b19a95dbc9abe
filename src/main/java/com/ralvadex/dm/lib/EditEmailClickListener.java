/*
 * Click listener bound to an EditEmailActivity; every click sends that activity and the clicked
 * view to EditEmailActivity.access$3000 for handling.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class EditEmailClickListener implements View.OnClickListener
{

  private final EditEmailActivity activity;

  private EditEmailClickListener(EditEmailActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(EditEmailActivity activity)
  {
    return new EditEmailClickListener(activity);
  }

  @Override public void onClick(View view)
  {
    EditEmailActivity.access$3000(activity, view);
  }
}
