/*
 * Shared Rx mapping function that takes an Observable and returns whatever
 * DealersActivity.access$3400 derives from it, for use wherever an operator expects a Func1.
 */
package com.ralvadex.dm.lib;

import rx.functions.Func1;
import rx.Observable;

final class DealersObservableFunction implements Func1
{

  private static final DealersObservableFunction INSTANCE = new DealersObservableFunction();

  private DealersObservableFunction()
  {
  }

  public static Func1 getInstance()
  {
    return INSTANCE;
  }

  @Override public Object call(Object observable)
  {
    return DealersActivity.access$3400(
        (Observable) observable
    );
  }
}
