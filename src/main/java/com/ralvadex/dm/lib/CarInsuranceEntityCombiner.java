/*
 * Two-argument Rx combining function bound to a CarInsuranceActivity that casts its inputs to a
 * List and an InsuranceEntity and returns CarInsuranceActivity.access$5500's result.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.InsuranceEntity;

import java.util.List;

import rx.functions.Func2;

final class CarInsuranceEntityCombiner implements Func2
{
  private final CarInsuranceActivity activity;

  private CarInsuranceEntityCombiner (CarInsuranceActivity activity)
  {
    this.activity = activity;
  }

  public static Func2 create (CarInsuranceActivity activity)
  {
    return new CarInsuranceEntityCombiner (activity);
  }

  /**
   * Order matters: o must be the list and o1 the entity, or the casts fail.
   */
  @Override public Object call (Object o, Object o1)
  {
    return CarInsuranceActivity.access$5500 (activity, (List) o, (InsuranceEntity) o1);
  }
}
