/*
 * Shared four-argument Rx function that casts three Lists and then a User, in that order, and
 * returns CarInsuranceActivity.access$5300's combination of them without needing an activity
 * instance.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.User;

import java.util.List;

import rx.functions.Func4;

final class CarInsuranceZipper implements Func4
 {
  private static final CarInsuranceZipper INSTANCE = new CarInsuranceZipper();

  private CarInsuranceZipper ()
  {
  }

  public static Func4 getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o, Object o1, Object o2, Object o3)
  {
    return CarInsuranceActivity.access$5300 ((List) o, (List) o1, (List) o2, (User) o3);
  }
}
