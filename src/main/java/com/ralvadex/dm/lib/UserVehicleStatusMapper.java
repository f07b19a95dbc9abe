/*
 * Shared Rx mapping function that casts each value to UserVehicle and returns what
 * DmApplication.access$3000 derives from it.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.UserVehicle;

import rx.functions.Func1;

final class UserVehicleStatusMapper implements Func1
{
  private static final UserVehicleStatusMapper INSTANCE = new UserVehicleStatusMapper();

  private UserVehicleStatusMapper ()
  {
  }

  public static Func1 getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o)
  {
    return DmApplication.access$3000 ((UserVehicle) o);
  }
}
