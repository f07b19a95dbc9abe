/*
 * List item click listener bound to a DealersActivity that hands the adapter view, clicked row
 * view, position and row id unchanged to DealersActivity.access$3700.
 */
package com.ralvadex.dm.lib;

import android.view.View;
import android.widget.AdapterView;

final class DealerItemClickListener implements AdapterView.OnItemClickListener
{
  private final DealersActivity activity;

  private DealerItemClickListener(DealersActivity activity)
  {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(DealersActivity activity)
  {
    return new DealerItemClickListener(activity);
  }

  /**
   * position is the row's index in the adapter and id its row id; both come straight from
   * AdapterView.
   */
  @Override
  public void onItemClick(
      AdapterView parent,
      View view,
      int position,
      long id
  )
  {
    DealersActivity.access$3700(
        activity,
        parent,
        view,
        position,
        id
    );

  }
}
