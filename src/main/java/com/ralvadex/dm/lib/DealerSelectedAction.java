package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Dealer;

import rx.b.b_2;

/**
 * Subscriber action forwarding each emitted Dealer to the activity it was created for.
 */
final class DealerSelectedAction implements b_2
{
  private final CarInsuranceActivity activity;

  private DealerSelectedAction (CarInsuranceActivity activity)
  {
    this.activity = activity;
  }

  public static b_2 create (CarInsuranceActivity activity)
  {
    return new DealerSelectedAction (activity);
  }

  @Override public void call (Object o)
  {
    CarInsuranceActivity.access$4300 (activity, (Dealer) o);
  }
}
