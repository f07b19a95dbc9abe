/*
 * Rx action bound to one DmApplication that casts each emitted value to a List and passes it, with
 * that application, to DmApplication.access$3400.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Action1;

final class ApplicationListAction implements Action1
{
  private final DmApplication application;

  private ApplicationListAction (DmApplication application)
  {
    this.application = application;
  }

  public static Action1 create (DmApplication application)
  {
    return new ApplicationListAction (application);
  }

  /**
   * A value that is not a List fails the cast with ClassCastException before the handler runs.
   */
  @Override public void call (Object o) {
    DmApplication.access$3400 (application, (List) o);
  }
}
