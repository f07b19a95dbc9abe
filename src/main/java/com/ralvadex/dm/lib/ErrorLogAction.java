/*
 * Shared Rx error action that casts each received value to Throwable and passes it to
 * DmApplication.access$3200.
 */
package com.ralvadex.dm.lib;

import rx.functions.Action1;

final class ErrorLogAction implements Action1
{
  private static final ErrorLogAction INSTANCE = new ErrorLogAction();

  private ErrorLogAction ()
  {
  }

  public static Action1 getInstance ()
  {
    return INSTANCE;
  }

  @Override public void call (Object o){
    DmApplication.access$3200 ((java.lang.Throwable) o);
  }
}
