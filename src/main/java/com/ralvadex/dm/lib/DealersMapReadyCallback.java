/*
 * OnMapReadyCallback bound to a DealersMapActivity2 that passes the GoogleMap supplied by the Maps
 * library to DealersMapActivity2.access$3100, letting the activity use the map once it is ready.
 */
package com.ralvadex.dm.lib;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

final class DealersMapReadyCallback implements OnMapReadyCallback
{
  private final DealersMapActivity2 activity;

  private DealersMapReadyCallback (DealersMapActivity2 activity)
  {
    this.activity = activity;
  }

  public static OnMapReadyCallback create (DealersMapActivity2 activity)
  {
    return new DealersMapReadyCallback (activity);
  }

  @Override public void onMapReady (GoogleMap map)
  {
    DealersMapActivity2.access$3100 (activity, map);
  }
}
