/*
 * Click handler that forwards the AttachedPhoto captured at creation, plus the clicked view, to
 * SelectPhotosFragment.onPhotoOptionsClicked. The photo is fixed at creation, so each photo needs
 * its own instance from create.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

import com.ralvadex.dm.lib.domain.AttachedPhoto;

final class PhotoOptionsClickListener implements View.OnClickListener {
  private final SelectPhotosFragment fragment;
  private final AttachedPhoto photo;

  private PhotoOptionsClickListener(SelectPhotosFragment fragment, AttachedPhoto photo) {
    this.fragment = fragment;
    this.photo = photo;
  }

  public static View.OnClickListener create(SelectPhotosFragment selectPhotosFragment,
                                               AttachedPhoto photo) {
    return new PhotoOptionsClickListener(selectPhotosFragment, photo);
  }

  @Override public void onClick(View v) {
    fragment.onPhotoOptionsClicked(photo, v);
  }
}
