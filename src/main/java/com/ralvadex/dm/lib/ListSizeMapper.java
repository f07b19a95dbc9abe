/*
 * Shared Rx mapping function that turns each emitted List into its size as a boxed Integer; an
 * empty list maps to 0.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func1;

final class ListSizeMapper implements Func1
{
  private static final ListSizeMapper INSTANCE = new ListSizeMapper();

  private ListSizeMapper ()
  {
  }

  public static Func1 getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o)
  {
    return ((List) o).size ();
  }
}
