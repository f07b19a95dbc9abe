/*
 * Lists brands by name with an optional thumbnail, giving ImageListAdapter each brand's thumbnail
 * URL and name.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;

import com.ralvadex.dm.lib.domain.Brand;

import java.util.List;

public class BrandListAdapter extends ImageListAdapter<Brand> {
    private int mode;
    public BrandListAdapter(Context context, List<Brand> brands, boolean showImage, int mode) {
            super(context, brands, 1 /* imageRatio */, showImage);
            this.mode = mode;
        }
    @Override
    public String getImageUrl(int position) {
        // Called for every row of whichever view shows images, so each brand shown there needs a
        // non-null thumbnail.
        return ((Brand) getItem(position)).thumbnail.url;
    }
    @Override
    public String getText(int position) {
        return ((Brand) getItem(position)).name;
    }
    
    @Override
    protected int getMaxItems()
    {
        // The constructor's mode becomes the value ImageListAdapter passes to
        // DealerUtils.loadImageOrPlaceholder with each image load.
        return mode;
    }
}
