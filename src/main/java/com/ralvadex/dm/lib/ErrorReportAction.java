/*
 * Shared Rx error action that casts each received value to Throwable and passes it to
 * DmApplication.access$3500.
 */
package com.ralvadex.dm.lib;

import rx.functions.Action1;

final class ErrorReportAction implements Action1
{
  private static final ErrorReportAction INSTANCE = new ErrorReportAction();

  private ErrorReportAction ()
  {
  }

  public static Action1 getInstance ()
  {
    return INSTANCE;
  }

  @Override public void call (Object o){
    DmApplication.access$3500 ((java.lang.Throwable) o);
  }
}
