package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Brand;

import rx.b.b_2;

/**
 * Subscriber action forwarding each emitted Brand to the activity it was created for.
 */
final class BrandSelectedAction implements b_2
{
  private final CarInsuranceActivity activity;

  private BrandSelectedAction (CarInsuranceActivity activity)
  {
    this.activity = activity;
  }

  public static b_2 create (CarInsuranceActivity activity)
  {
    return new BrandSelectedAction (activity);
  }

  @Override public void call (Object o)
  {
    CarInsuranceActivity.access$4200 (activity, (Brand) o);
  }
}
