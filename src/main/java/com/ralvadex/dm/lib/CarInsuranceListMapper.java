/*
 * Rx mapping function that captures a CarInsuranceActivity and one InsuranceEntity at creation,
 * then maps each emitted List by passing all three to CarInsuranceActivity.access$5400.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.InsuranceEntity;

import java.util.List;

import rx.functions.Func1;

final class CarInsuranceListMapper implements Func1
{
  private final CarInsuranceActivity activity;
  /**
   * Fixed for this instance's life, so mapping against another entity needs a new mapper from
   * create.
   */
  private final InsuranceEntity entity;

  private CarInsuranceListMapper (CarInsuranceActivity activity, InsuranceEntity entity)
  {
    this.activity = activity;
    this.entity = entity;
  }

  public static Func1 create (CarInsuranceActivity activity, InsuranceEntity entity)
  {
    return new CarInsuranceListMapper (activity, entity);
  }

  @Override public Object call (Object o)
  {
    return CarInsuranceActivity.access$5400 (activity, entity, (List) o);
  }
}
