/*
 * Shared two-argument Rx function that casts both inputs to Boolean and returns what
 * EditPhoneActivity.access$3000 computes from the pair, in argument order.
 */
package com.ralvadex.dm.lib;

import rx.functions.Func2;

final class EditPhoneCombiner implements Func2
{

  private static final EditPhoneCombiner INSTANCE = new EditPhoneCombiner();

  private EditPhoneCombiner()
  {
  }

  public static Func2 getInstance()
  {
    return INSTANCE;
  }

  @Override public Object call(Object first, Object second)
  {
    return EditPhoneActivity.access$3000(
        (Boolean) first,
        (Boolean) second
    );
  }
}
