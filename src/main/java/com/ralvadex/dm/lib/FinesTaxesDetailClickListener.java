/*
 * Click listener bound to one FinesTaxesDetailActivity that forwards every click, with the clicked
 * view, to FinesTaxesDetailActivity.access$3500 for handling.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class FinesTaxesDetailClickListener implements View.OnClickListener
{

  private final FinesTaxesDetailActivity activity;

  private FinesTaxesDetailClickListener(FinesTaxesDetailActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(FinesTaxesDetailActivity activity)
  {
    return new FinesTaxesDetailClickListener(activity);
  }

  @Override public void onClick(View view)
  {
    FinesTaxesDetailActivity.access$3500(activity, view);
  }
}
