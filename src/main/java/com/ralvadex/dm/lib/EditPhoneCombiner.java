package com.ralvadex.dm.lib;

import rx.b.g;

/**
 * Combines two Booleans; a null value would fail unboxing in the helper if it takes primitives.
 */
final class EditPhoneCombiner implements g
{

  private static final EditPhoneCombiner INSTANCE = new EditPhoneCombiner();

  private EditPhoneCombiner()
  {
  }

  public static g getInstance()
  {
    return INSTANCE;
  }

  @Override public Object a(Object first, Object second)
  {
    return EditPhoneActivity.access$3000(
        (Boolean) first,
        (Boolean) second
    );
  }
}
