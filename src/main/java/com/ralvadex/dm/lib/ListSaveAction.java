package com.ralvadex.dm.lib;

import java.util.List;

import rx.b.b_2;

/**
 * Stateless action passing each emitted list to the application helper.
 */
final class ListSaveAction implements b_2
{
  private static final ListSaveAction INSTANCE = new ListSaveAction();

  private ListSaveAction ()
  {
  }

  public static b_2 getInstance ()
  {
    return INSTANCE;
  }

  @Override public void call (Object o){
    DmApplication.access$3100 ((List) o);
  }
}
