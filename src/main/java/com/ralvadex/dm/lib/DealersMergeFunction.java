package com.ralvadex.dm.lib;

import java.util.List;

import rx.b.h;

/**
 * Three-value combiner: two lists then a String, forwarded with the activity in that order.
 */
final class DealersMergeFunction implements h
{

  private final DealersActivity activity;

  private DealersMergeFunction(DealersActivity activity)
  {
    this.activity = activity;
  }

  public static h create(DealersActivity activity)
  {
    return new DealersMergeFunction(activity);
  }

  @Override public Object a(Object first, Object second, Object third)
  {
    return DealersActivity.access$3200(
        activity,
        (List) first,
        (List) second,
        (String) third
    );
  }
}
