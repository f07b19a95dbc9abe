/*
 * Shared Rx mapping function that casts each value to UserVehicle and returns
 * DmApplication.access$2900's result for it.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.UserVehicle;

import rx.functions.Func1;

final class UserVehicleMapper implements Func1
{
  private static final UserVehicleMapper INSTANCE = new UserVehicleMapper();

  private UserVehicleMapper ()
  {
  }

  public static Func1 getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o)
  {
    return DmApplication.access$2900 ((UserVehicle) o);
  }
}
