/*
 * Three-argument Rx function bound to a DealersActivity that casts its inputs to List, List and
 * String and returns DealersActivity.access$3200's result for the activity and those values in
 * that order.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func3;

final class DealersMergeFunction implements Func3
{

  private final DealersActivity activity;

  private DealersMergeFunction(DealersActivity activity)
  {
    this.activity = activity;
  }

  public static Func3 create(DealersActivity activity)
  {
    return new DealersMergeFunction(activity);
  }

  @Override public Object call(Object first, Object second, Object third)
  {
    return DealersActivity.access$3200(
        activity,
        (List) first,
        (List) second,
        (String) third
    );
  }
}
