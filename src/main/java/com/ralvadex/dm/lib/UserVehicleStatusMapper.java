package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.UserVehicle;

import rx.b.f;

/**
 * Stateless mapper over a single UserVehicle, distinct from the other only by its helper.
 */
final class UserVehicleStatusMapper implements f
{
  private static final UserVehicleStatusMapper INSTANCE = new UserVehicleStatusMapper();

  private UserVehicleStatusMapper ()
  {
  }

  public static f getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o)
  {
    return DmApplication.access$3000 ((UserVehicle) o);
  }
}
