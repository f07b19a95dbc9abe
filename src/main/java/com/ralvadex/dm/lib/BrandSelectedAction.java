/*
 * Rx action bound to one CarInsuranceActivity; each emitted value is cast to Brand and handed,
 * with that activity, to CarInsuranceActivity.access$4200.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Brand;

import rx.functions.Action1;

final class BrandSelectedAction implements Action1
{
  private final CarInsuranceActivity activity;

  private BrandSelectedAction (CarInsuranceActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create (CarInsuranceActivity activity)
  {
    return new BrandSelectedAction (activity);
  }

  @Override public void call (Object o)
  {
    CarInsuranceActivity.access$4200 (activity, (Brand) o);
  }
}
