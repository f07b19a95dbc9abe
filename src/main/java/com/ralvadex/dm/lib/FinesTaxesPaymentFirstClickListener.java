/*
 * Click listener bound to a FinesTaxesPaymentActivity that forwards each click and its view to
 * FinesTaxesPaymentActivity.access$3100, a separate handler from the second payment listener's.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class FinesTaxesPaymentFirstClickListener implements View.OnClickListener
{

  private final FinesTaxesPaymentActivity activity;

  private FinesTaxesPaymentFirstClickListener(FinesTaxesPaymentActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(FinesTaxesPaymentActivity activity)
  {
    return new FinesTaxesPaymentFirstClickListener(activity);
  }

  @Override public void onClick(View view)
  {
    FinesTaxesPaymentActivity.access$3100(activity, view);
  }
}
