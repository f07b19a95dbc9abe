package com.ralvadex.dm.lib.fragments;

/**
 * Adapter that lets StockListFragment trigger StockAccessoriesFragment.startSearch.
 */
final class AccessorySearchCallback implements StockListFragment.SearchCallback {
  private final StockAccessoriesFragment fragment;

  private AccessorySearchCallback(StockAccessoriesFragment fragment) {
    this.fragment = fragment;
  }

  public static StockListFragment.SearchCallback create(StockAccessoriesFragment fragment) {
    return new AccessorySearchCallback(fragment);
  }

  @Override
  public void onSearch() {
    fragment.startSearch();
  }
}
