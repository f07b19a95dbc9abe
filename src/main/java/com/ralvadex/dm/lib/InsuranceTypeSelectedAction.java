/*
 * Rx action bound to one CarInsuranceActivity that casts each emitted value to InsuranceType and
 * passes it, with that activity, to CarInsuranceActivity.access$4400 to handle the selection.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.InsuranceType;

import rx.functions.Action1;

final class InsuranceTypeSelectedAction implements Action1
{
  private final CarInsuranceActivity activity;

  private InsuranceTypeSelectedAction (CarInsuranceActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create (CarInsuranceActivity activity)
  {
    return new InsuranceTypeSelectedAction (activity);
  }

  @Override public void call (Object o)
  {
    CarInsuranceActivity.access$4400 (activity, (InsuranceType) o);
  }
}
