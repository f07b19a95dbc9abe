/*
 * Runnable that calls SelectPhotosFragment.updatePhoto for the single AttachedPhoto captured at
 * creation, so an update of that photo can be passed around and run later.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.domain.AttachedPhoto;

final class PhotoUpdateRunnable implements Runnable {
  private final SelectPhotosFragment fragment;
  private final AttachedPhoto photo;

  private PhotoUpdateRunnable(SelectPhotosFragment fragment, AttachedPhoto photo) {
    this.fragment = fragment;
    this.photo = photo;
  }

  public static Runnable create(SelectPhotosFragment fragment, AttachedPhoto photo) {
    return new PhotoUpdateRunnable(fragment, photo);
  }

  @Override public void run() {
    fragment.updatePhoto(photo);
  }
}
