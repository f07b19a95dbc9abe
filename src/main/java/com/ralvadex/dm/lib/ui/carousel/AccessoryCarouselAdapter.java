/*
 * Supplies the shared carousel pager with accessory categories. Each page takes the category name
 * as its title and the category image URL as its picture, and the accessory placeholder drawable
 * is passed up for the base adapter's image loading.
 */
package com.ralvadex.dm.lib.ui.carousel;

import android.content.Context;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.AccessoryCategory;

import java.util.List;

public class AccessoryCarouselAdapter extends CarouselPagerAdapter<AccessoryCategory>
{
    public AccessoryCarouselAdapter(final Context context, List<AccessoryCategory> categories)
    {
        super(context, categories, R.drawable.stock_accessory_placeholder);
    }

    @Override
    protected String getTitle(int position) {
        return getItem(position).name;
    }

    @Override
    protected String getImageUrl(int position)
    {
        return getItem(position).image.url;
    }
}
