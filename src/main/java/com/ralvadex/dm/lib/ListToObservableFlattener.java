/*
 * Shared Rx function that turns a List into an Observable emitting its elements in list order and
 * then completing; an empty list completes at once.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

final class ListToObservableFlattener implements Func1
{
  private static final ListToObservableFlattener INSTANCE = new ListToObservableFlattener();

  private ListToObservableFlattener ()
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
