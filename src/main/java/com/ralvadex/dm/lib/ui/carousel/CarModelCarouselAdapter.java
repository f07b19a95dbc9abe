/*
 * Feeds car models to the shared carousel pager. Each page shows the model name and the model
 * image URL, and the car placeholder drawable is passed to the base adapter for its image loading.
 */
package com.ralvadex.dm.lib.ui.carousel;

import android.content.Context;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.CarModelBase;

import java.util.List;

public class CarModelCarouselAdapter extends CarouselPagerAdapter<CarModelBase>
{
    public CarModelCarouselAdapter(final Context context, List<CarModelBase> categories)
    {
        super(context, categories, R.drawable.stock_car_placeholder);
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
