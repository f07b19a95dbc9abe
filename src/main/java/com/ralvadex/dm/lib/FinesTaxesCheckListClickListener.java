/*
 * Click listener that captures a FinesTaxesCheckActivity, a List and a label at creation and
 * passes them, with the clicked view, to FinesTaxesCheckActivity.access$3200.
 */
package com.ralvadex.dm.lib;

import android.view.View;

import java.util.List;

final class FinesTaxesCheckListClickListener implements View.OnClickListener
{

  private final FinesTaxesCheckActivity activity;
  /**
   * Stored by reference, so the handler sees the list as it stands at click time.
   */
  private final List items;
  private final String label;

  private FinesTaxesCheckListClickListener(FinesTaxesCheckActivity activity, List items, String label)
  {
    this.activity = activity;
    this.items = items;
    this.label = label;
  }

  public static View.OnClickListener create(FinesTaxesCheckActivity activity, List items, String label)
  {
    return new FinesTaxesCheckListClickListener(activity, items, label);
  }

  @Override public void onClick(View view)
  {
    FinesTaxesCheckActivity.access$3200(activity, items, label, view);
  }
}
