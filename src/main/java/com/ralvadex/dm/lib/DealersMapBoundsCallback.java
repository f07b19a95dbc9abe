/*
 * Map-loaded callback that keeps a DealersMapActivity2 and a LatLngBounds.Builder, then hands both
 * to DealersMapActivity2.access$3200 when GoogleMap reports loading is done.
 */
package com.ralvadex.dm.lib;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

final class DealersMapBoundsCallback implements GoogleMap.OnMapLoadedCallback
{
  private final DealersMapActivity2 activity;
  /**
   * The builder itself is held rather than a built LatLngBounds, so points added to it after
   * creation are still seen when the map loads.
   */
  private final LatLngBounds.Builder bounds;

  private DealersMapBoundsCallback (
      DealersMapActivity2 activity,
      LatLngBounds.Builder bounds
  )
  {
    this.activity = activity;
    this.bounds = bounds;
  }

  public static GoogleMap.OnMapLoadedCallback create (
      DealersMapActivity2 activity,
      LatLngBounds.Builder bounds
  )
  {
    return new DealersMapBoundsCallback (activity, bounds);
  }

  @Override public void onMapLoaded ()
  {
    DealersMapActivity2.access$3200 (activity, bounds);
  }
}
