/*
 * Click listener bound to one FinesTaxesPrepaymentActivity that forwards every click, with the
 * clicked view, to FinesTaxesPrepaymentActivity.access$3800, where the click is actually handled.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class FinesTaxesPrepaymentClickListener implements View.OnClickListener
{

  private final FinesTaxesPrepaymentActivity activity;

  private FinesTaxesPrepaymentClickListener(FinesTaxesPrepaymentActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(FinesTaxesPrepaymentActivity activity)
  {
    return new FinesTaxesPrepaymentClickListener(activity);
  }

  @Override public void onClick(View view)
  {
    FinesTaxesPrepaymentActivity.access$3800(activity, view);
  }
}
