/*
 * Shared Rx function that turns a List into an Observable emitting each element in list order,
 * then completing; an empty list emits nothing.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

final class ListToObservableFunc implements Func1
{
  private static final ListToObservableFunc INSTANCE = new ListToObservableFunc();

  private ListToObservableFunc ()
  {
  }

  public static Func1 getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o)
  {
    return Observable.from ((java.lang.Iterable) (List) o);
  }
}
