/*
 * Shared Rx mapping function that casts each value to LoyaltyUserData and returns what
 * DmApplication.access$3300 produces from it.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import rx.functions.Func1;

final class LoyaltyDataMapper implements Func1
{
  private static final LoyaltyDataMapper INSTANCE = new LoyaltyDataMapper();

  private LoyaltyDataMapper ()
  {
  }

  public static Func1 getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o)
  {
    return DmApplication.access$3300 ((LoyaltyUserData) o);
  }
}
