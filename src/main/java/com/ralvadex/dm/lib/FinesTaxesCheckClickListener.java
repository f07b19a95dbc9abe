/*
 * Click listener bound to one FinesTaxesCheckActivity that forwards every click, with the clicked
 * view, to FinesTaxesCheckActivity.access$3100 for handling.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class FinesTaxesCheckClickListener implements View.OnClickListener
{

  private final FinesTaxesCheckActivity activity;

  private FinesTaxesCheckClickListener(FinesTaxesCheckActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(FinesTaxesCheckActivity activity)
  {
    return new FinesTaxesCheckClickListener(activity);
  }

  @Override public void onClick(View view)
  {
    FinesTaxesCheckActivity.access$3100(activity, view);
  }
}
