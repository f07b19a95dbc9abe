/*
 * Bridges StockListFragment's photo-click callback to StockAccessoriesFragment, so each photo
 * click runs startSearch on the fragment captured at creation.
 */
package com.ralvadex.dm.lib.fragments;

final class AccessorySearchCallback implements StockListFragment.OnPhotoClickListener {
  private final StockAccessoriesFragment fragment;

  private AccessorySearchCallback(StockAccessoriesFragment fragment) {
    this.fragment = fragment;
  }

  public static StockListFragment.OnPhotoClickListener create(StockAccessoriesFragment fragment) {
    return new AccessorySearchCallback(fragment);
  }

  @Override
  public void onPhotoClick() {
    fragment.startSearch();
  }
}
