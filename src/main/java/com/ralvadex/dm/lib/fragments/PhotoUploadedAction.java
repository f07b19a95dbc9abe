/*
 * Rx success callback for one AttachedPhoto's upload that passes that photo and the emitted Image
 * to SelectPhotosFragment.onPhotoUploaded.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.domain.AttachedPhoto;
import com.ralvadex.dm.lib.domain.Image;

import rx.functions.Action1;

final class PhotoUploadedAction implements Action1 {

  private final SelectPhotosFragment fragment;
  private final AttachedPhoto photo;

  private PhotoUploadedAction(SelectPhotosFragment fragment, AttachedPhoto photo) {
    this.fragment = fragment;
    this.photo = photo;
  }

  public static Action1 create(SelectPhotosFragment fragment, AttachedPhoto photo) {
    return new PhotoUploadedAction(fragment, photo);
  }

  /**
   * Raw Action1 hands over an Object, which must be an Image or the cast throws.
   */
  @Override public void call(Object image) {
    fragment.onPhotoUploaded(photo, (Image) image);
  }
}
