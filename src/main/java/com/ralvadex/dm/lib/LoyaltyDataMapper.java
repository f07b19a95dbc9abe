package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import rx.b.f;

/**
 * Stateless mapper over LoyaltyUserData; one shared instance is enough.
 */
final class LoyaltyDataMapper implements f
{
  private static final LoyaltyDataMapper INSTANCE = new LoyaltyDataMapper();

  private LoyaltyDataMapper ()
  {
  }

  public static f getInstance ()
  {
    return INSTANCE;
  }

  @Override public Object call (Object o)
  {
    return DmApplication.access$3300 ((LoyaltyUserData) o);
  }
}
