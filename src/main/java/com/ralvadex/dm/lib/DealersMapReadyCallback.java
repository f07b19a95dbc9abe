package com.ralvadex.dm.lib;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.e;

/**
 * Map-ready callback; hands the map object to the activity once it is available.
 */
final class DealersMapReadyCallback implements e
{
  private final DealersMapActivity2 activity;

  private DealersMapReadyCallback (DealersMapActivity2 activity)
  {
    this.activity = activity;
  }

  public static e create (DealersMapActivity2 activity)
  {
    return new DealersMapReadyCallback (activity);
  }

  @Override public void a (c map)
  {
    DealersMapActivity2.access$3100 (activity, map);
  }
}
