/*
 * Shared Rx action that casts each emitted value to List and passes it to
 * DmApplication.access$3100.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Action1;

final class ListSaveAction implements Action1
{
  private static final ListSaveAction INSTANCE = new ListSaveAction();

  private ListSaveAction ()
  {
  }

  public static Action1 getInstance ()
  {
    return INSTANCE;
  }

  @Override public void call (Object o){
    DmApplication.access$3100 ((List) o);
  }
}
