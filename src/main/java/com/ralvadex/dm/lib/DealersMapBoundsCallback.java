package com.ralvadex.dm.lib;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Callback capturing a bounds builder at creation; the builder is read when the callback fires,
 * not when it is made.
 */
final class DealersMapBoundsCallback implements c.c_2
{
  private final DealersMapActivity2 activity;
  private final LatLngBounds.a_2 bounds;

  private DealersMapBoundsCallback (
      DealersMapActivity2 activity,
      LatLngBounds.a_2 bounds
  )
  {
    this.activity = activity;
    this.bounds = bounds;
  }

  public static c.c_2 create (
      DealersMapActivity2 activity,
      LatLngBounds.a_2 bounds
  )
  {
    return new DealersMapBoundsCallback (activity, bounds);
  }

  @Override public void a ()
  {
    DealersMapActivity2.access$3200 (activity, bounds);
  }
}
