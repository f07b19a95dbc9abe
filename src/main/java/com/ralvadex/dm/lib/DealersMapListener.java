/*
 * Holds a DealersMapActivity2 and exposes it through create as a
 * DealersMapController.MapBoundsListener; it declares no methods of its own.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.map.DealersMapController.MapBoundsListener;

final class DealersMapListener implements MapBoundsListener
{
  private final DealersMapActivity2 activity;

  private DealersMapListener (DealersMapActivity2 activity)
  {
    this.activity = activity;
  }

  public static MapBoundsListener create (DealersMapActivity2 activity)
  {
    return new DealersMapListener (activity);
  }
}
