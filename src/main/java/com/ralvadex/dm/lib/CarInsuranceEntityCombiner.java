package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.InsuranceEntity;

import java.util.List;

import rx.b.g;

/**
 * Two-argument combiner; first value must be a List, second an InsuranceEntity, in that order.
 */
final class CarInsuranceEntityCombiner implements g
{
  private final CarInsuranceActivity activity;

  private CarInsuranceEntityCombiner (CarInsuranceActivity activity)
  {
    this.activity = activity;
  }

  public static g create (CarInsuranceActivity activity)
  {
    return new CarInsuranceEntityCombiner (activity);
  }

  @Override public Object a (Object o, Object o1)
  {
    return CarInsuranceActivity.access$5500 (activity, (List) o, (InsuranceEntity) o1);
  }
}
