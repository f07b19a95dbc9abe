package com.ralvadex.dm.lib;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Callback capturing fixed bounds and the enclosing listener object; forwards both when the map
 * fires it.
 */
final class DealersMapBoundsAction implements c.c_2
{
  private final DealersMapActivity2$1 owner;
  private final LatLngBounds bounds;

  private DealersMapBoundsAction (
      DealersMapActivity2$1 owner,
      LatLngBounds bounds
  )
  {
    this.owner = owner;
    this.bounds = bounds;
  }

  public static c.c_2 create (
      DealersMapActivity2$1 owner,
      LatLngBounds bounds
  )
  {
    return new DealersMapBoundsAction (owner, bounds);
  }

  @Override public void a ()
  {
    DealersMapActivity2$1.access$2900 (owner, bounds);
  }
}
