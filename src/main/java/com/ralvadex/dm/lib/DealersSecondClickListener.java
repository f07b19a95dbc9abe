/*
 * Click listener bound to one DealersActivity that routes each click, with its view, to
 * DealersActivity.access$3600.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class DealersSecondClickListener implements View.OnClickListener
{

  private final DealersActivity activity;

  private DealersSecondClickListener(DealersActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(DealersActivity activity)
  {
    return new DealersSecondClickListener(activity);
  }

  @Override public void onClick(View view)
  {
    DealersActivity.access$3600(activity, view);
  }
}
