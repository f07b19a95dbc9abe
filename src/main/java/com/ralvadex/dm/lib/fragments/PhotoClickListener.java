/*
 * Binds one AttachedPhoto to a view click handler, so SelectPhotosFragment.onPhotoClicked receives
 * both the photo captured at creation and the view that was clicked.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

import com.ralvadex.dm.lib.domain.AttachedPhoto;

final class PhotoClickListener implements View.OnClickListener {
  private final SelectPhotosFragment fragment;
  private final AttachedPhoto photo;

  private PhotoClickListener(SelectPhotosFragment fragment, AttachedPhoto photo) {
    this.fragment = fragment;
    this.photo = photo;
  }

  public static View.OnClickListener create(SelectPhotosFragment selectPhotosFragment,
                                               AttachedPhoto photo) {
    return new PhotoClickListener(selectPhotosFragment, photo);
  }

  /**
   * The photo is fixed per instance, so each photo's view needs its own listener from create.
   */
  @Override public void onClick(View v) {
    fragment.onPhotoClicked(photo, v);
  }
}
