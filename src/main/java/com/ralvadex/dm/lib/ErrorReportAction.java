package com.ralvadex.dm.lib;

import rx.b.b_2;

/**
 * Second error action with its own helper, separate from the logging one.
 */
final class ErrorReportAction implements b_2
{
  private static final ErrorReportAction INSTANCE = new ErrorReportAction();

  private ErrorReportAction ()
  {
  }

  public static b_2 getInstance ()
  {
    return INSTANCE;
  }

  @Override public void call (Object o){
    DmApplication.access$3500 ((java.lang.Throwable) o);
  }
}
