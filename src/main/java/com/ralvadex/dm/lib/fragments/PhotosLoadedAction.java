/*
 * Rx callback that passes a loaded photo list to SelectPhotosFragment.renderPhotos.
 */
package com.ralvadex.dm.lib.fragments;

import java.util.List;

import rx.functions.Action1;

final class PhotosLoadedAction implements Action1 {

  private final SelectPhotosFragment fragment;

  private PhotosLoadedAction(SelectPhotosFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(SelectPhotosFragment fragment) {
    return new PhotosLoadedAction(fragment);
  }

  /**
   * Unchecked cast: the value must be a List, and its element type is not checked here.
   */
  @Override public void call(Object photos) {
    fragment.renderPhotos((List) photos);
  }
}
