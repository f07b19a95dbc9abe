package com.ralvadex.dm.lib.fragments;

/**
 * Despite its name, this listener only forwards a photo tap to the owner's openStockResults.
 */
final class ResetRangesCallback implements StockListFragment.OnPhotoClickListener {
    private final StockCarsFragment owner;

    private ResetRangesCallback(StockCarsFragment owner) {
        this.owner = owner;
    }

    public static StockListFragment.OnPhotoClickListener create(StockCarsFragment owner) {
        return new ResetRangesCallback(owner);
    }

    @Override
    public void onPhotoClick() {
        this.owner.openStockResults();
    }
}
