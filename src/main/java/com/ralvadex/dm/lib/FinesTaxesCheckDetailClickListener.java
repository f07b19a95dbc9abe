/*
 * Click listener that captures a FinesTaxesCheckActivity, a List and two strings at creation and
 * passes all of them, with the clicked view, to FinesTaxesCheckActivity.access$3300.
 */
package com.ralvadex.dm.lib;

import android.view.View;

import java.util.List;

final class FinesTaxesCheckDetailClickListener implements View.OnClickListener
{

  private final FinesTaxesCheckActivity activity;

  /**
   * The list reference is stored rather than copied, so changes made to that list before a click
   * are what the handler sees.
   */
  private final List items;
  private final String label;
  private final String detail;

  private FinesTaxesCheckDetailClickListener(FinesTaxesCheckActivity activity, List items, String label, String detail)
  {
    this.activity = activity;
    this.items = items;
    this.label = label;
    this.detail = detail;
  }

  public static View.OnClickListener create(FinesTaxesCheckActivity activity, List items, String label, String detail)
  {
    return new FinesTaxesCheckDetailClickListener(activity, items, label, detail);
  }

  @Override public void onClick(View view)
  {
    FinesTaxesCheckActivity.access$3300(activity, items, label, detail, view);
  }
}
