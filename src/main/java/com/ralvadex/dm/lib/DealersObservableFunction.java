package com.ralvadex.dm.lib;

import rx.b.f;
import rx.b_2;

/**
 * Takes an observable, not a plain value, and returns what the helper builds from it.
 */
final class DealersObservableFunction implements f
{

  private static final DealersObservableFunction INSTANCE = new DealersObservableFunction();

  private DealersObservableFunction()
  {
  }

  public static f getInstance()
  {
    return INSTANCE;
  }

  @Override public Object call(Object observable)
  {
    return DealersActivity.access$3400(
        (b_2) observable
    );
  }
}
