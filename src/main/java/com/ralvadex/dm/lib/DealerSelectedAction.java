/*
 * Rx action bound to a CarInsuranceActivity that casts each emitted value to Dealer and passes it,
 * with that activity, to CarInsuranceActivity.access$4300.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Dealer;

import rx.functions.Action1;

final class DealerSelectedAction implements Action1
{
  private final CarInsuranceActivity activity;

  private DealerSelectedAction (CarInsuranceActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create (CarInsuranceActivity activity)
  {
    return new DealerSelectedAction (activity);
  }

  @Override public void call (Object o)
  {
    CarInsuranceActivity.access$4300 (activity, (Dealer) o);
  }
}
