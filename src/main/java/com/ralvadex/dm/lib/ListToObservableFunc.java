package com.ralvadex.dm.lib;

import java.util.List;

import rx.b.f;
import rx.b_2;

final class ListToObservableFunc implements f
{
  private static final ListToObservableFunc INSTANCE = new ListToObservableFunc();

  private ListToObservableFunc ()
  {
  }

  public static f getInstance ()
  {
    return INSTANCE;
  }

  /**
   * Turns a list into a stream of its elements, so an empty list emits nothing.
   */
  @Override public Object call (Object o)
  {
    return b_2.a ((java.lang.Iterable) (List) o);
  }
}
