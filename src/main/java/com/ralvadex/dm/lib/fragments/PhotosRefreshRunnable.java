/*
 * Runnable that calls SelectPhotosFragment.refreshPhotos on the fragment captured at creation each
 * time it runs.
 */
package com.ralvadex.dm.lib.fragments;

final class PhotosRefreshRunnable implements Runnable {
  private final SelectPhotosFragment fragment;

  private PhotosRefreshRunnable(SelectPhotosFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(SelectPhotosFragment fragment) {
    return new PhotosRefreshRunnable(fragment);
  }

  @Override public void run() {
    fragment.refreshPhotos();
  }
}
