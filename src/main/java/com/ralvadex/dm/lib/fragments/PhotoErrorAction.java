/*
 * Rx error callback tied to one AttachedPhoto that forwards the failure, together with that photo,
 * to SelectPhotosFragment.onPhotoError.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.domain.AttachedPhoto;

import rx.functions.Action1;

final class PhotoErrorAction implements Action1 {

  private final SelectPhotosFragment fragment;
  private final AttachedPhoto photo;

  private PhotoErrorAction(SelectPhotosFragment fragment, AttachedPhoto photo) {
    this.fragment = fragment;
    this.photo = photo;
  }

  public static Action1 create(SelectPhotosFragment fragment, AttachedPhoto photo) {
    return new PhotoErrorAction(fragment, photo);
  }

  /**
   * Raw Action1 hands over an Object, which must be a Throwable or the cast throws
   * ClassCastException.
   */
  @Override public void call(Object throwable) {
    fragment.onPhotoError(photo, (Throwable) throwable);
  }
}
