package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.UserVehicle;

import rx.b.f;

/**
 * Stateless mapper over a single UserVehicle; one shared instance is enough.
 */
final class UserVehicleMapper implements f
{
  private static final UserVehicleMapper INSTANCE = new UserVehicleMapper();

  private UserVehicleMapper ()
  {
  }

  public static f getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o)
  {
    return DmApplication.access$2900 ((UserVehicle) o);
  }
}
