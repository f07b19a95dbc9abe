/*
 * Shared four-argument Rx function that casts its inputs to List, HashMap, List and User in that
 * order and returns what DealersActivity.access$3300 builds from them; a mismatched order fails
 * the casts.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.User;

import java.util.HashMap;
import java.util.List;

import rx.functions.Func4;

final class DealersCombiner implements Func4
{
  private static final DealersCombiner INSTANCE = new DealersCombiner();

  private DealersCombiner ()
  {
  }

  public static Func4 getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o, Object o1, Object o2, Object o3)
  {
    return DealersActivity.access$3300 ((List) o, (HashMap) o1, (List) o2,
                                        (User) o3);
  }
}
