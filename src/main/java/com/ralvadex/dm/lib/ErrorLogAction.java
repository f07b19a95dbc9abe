package com.ralvadex.dm.lib;

import rx.b.b_2;

/**
 * Error action; a non-Throwable value fails the cast.
 */
final class ErrorLogAction implements b_2
{
  private static final ErrorLogAction INSTANCE = new ErrorLogAction();

  private ErrorLogAction ()
  {
  }

  public static b_2 getInstance ()
  {
    return INSTANCE;
  }

  @Override public void call (Object o){
    DmApplication.access$3200 ((java.lang.Throwable) o);
  }
}
