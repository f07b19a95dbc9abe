/*
 * Supplies each car model's name and image URL to ImageListAdapter, passing the four-by-three
 * ratio constant from AppConfig.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;

import com.ralvadex.dm.lib.domain.CarModelBase;
import com.ralvadex.dm.lib.sys.AppConfig;

import java.util.List;

public class CarModelBaseAdapter extends ImageListAdapter<CarModelBase> {

    public CarModelBaseAdapter(Context context, List<CarModelBase> items) {
        super(context, items, AppConfig.ratioFourThree, true);
    }

    @Override
    public String getText(int position) {
        return getItem(position).name;
    }

    @Override
    public String getImageUrl(int position) {
        // Each item must carry a non-null image, because its url is read directly.
        return getItem(position).image.url;
    }
}
