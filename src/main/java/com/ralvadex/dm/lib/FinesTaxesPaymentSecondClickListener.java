/*
 * Click listener bound to a FinesTaxesPaymentActivity that forwards each click and its view to
 * FinesTaxesPaymentActivity.access$3200, a separate handler from the first payment listener's.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class FinesTaxesPaymentSecondClickListener implements View.OnClickListener
{

  private final FinesTaxesPaymentActivity activity;

  private FinesTaxesPaymentSecondClickListener(FinesTaxesPaymentActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(FinesTaxesPaymentActivity activity)
  {
    return new FinesTaxesPaymentSecondClickListener(activity);
  }

  @Override public void onClick(View view)
  {
    FinesTaxesPaymentActivity.access$3200(activity, view);
  }
}
