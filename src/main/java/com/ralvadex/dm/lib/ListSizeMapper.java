package com.ralvadex.dm.lib;

import java.util.List;

import rx.b.f;

final class ListSizeMapper implements f
{
  private static final ListSizeMapper INSTANCE = new ListSizeMapper();

  private ListSizeMapper ()
  {
  }

  public static f getInstance ()
  {
    return INSTANCE;
  }

  /**
   * Autoboxes the size to Integer; an empty list yields 0.
   */
  @Override public Object call (Object o)
  {
    return ((List) o).size ();
  }
}
