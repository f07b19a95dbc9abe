/*
 * Click listener bound to one CarInsuranceActivity that forwards every click, with its view, to
 * CarInsuranceActivity.access$4500, a different handler from the other four CarInsurance
 * listeners.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class CarInsuranceFirstClickListener implements View.OnClickListener
{

  private final CarInsuranceActivity activity;

  private CarInsuranceFirstClickListener(CarInsuranceActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(CarInsuranceActivity activity)
  {
    return new CarInsuranceFirstClickListener(activity);
  }

  @Override public void onClick(View view)
  {
    CarInsuranceActivity.access$4500(activity, view);
  }
}
