/*
 * Map-loaded callback that holds a DealersMapActivity2$1 and a fixed LatLngBounds, then passes
 * both to DealersMapActivity2$1.access$2900 once GoogleMap reports it has finished loading.
 */
package com.ralvadex.dm.lib;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

final class DealersMapBoundsAction implements GoogleMap.OnMapLoadedCallback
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

  public static GoogleMap.OnMapLoadedCallback create (
      DealersMapActivity2$1 owner,
      LatLngBounds bounds
  )
  {
    return new DealersMapBoundsAction (owner, bounds);
  }

  /**
   * The bounds were captured at creation, so the handler gets the area known then, not one
   * recomputed at load time.
   */
  @Override public void onMapLoaded ()
  {
    DealersMapActivity2$1.access$2900 (owner, bounds);
  }
}
