/*
 * List dialog for choosing a brand from an Rx Observable of brands, showing each brand's thumbnail
 * and name through an image adapter. When addOther is true, the observable is mapped through
 * AddOtherBrandFunction so the shared static otherBrand entry, with a null id, an empty Image and
 * a localized name, appears last.
 */
package com.ralvadex.dm.lib.dialogs;

import android.content.Context;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.ImageListAdapter;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.Image;

import java.util.List;

public class BrandDialog extends BaseListDialog<Brand> {
    /**
     * Built once per class load from application resources, so the static initializer needs
     * DmApplication.getInstance() to return an instance by then.
     */
    static Brand otherBrand = new Brand();

    static {
        otherBrand.name = DmApplication.getInstance().getResources().getString(R.string.Other);
        otherBrand.id = null;
        otherBrand.thumbnail = new Image();
    }

    public BrandDialog(Context context, rx.Observable<List<Brand>> callback) {
        this(context, callback, false);
    }

    public BrandDialog(Context context, rx.Observable<List<Brand>> callback, boolean addOther) {
        super(context, new BrandAdapter(context), addOther ?
                callback.map(AddOtherBrandFunction.getInstance()) : callback, context.getString(R.string.StockDialogs_ChooseBrand));
    }

    private static class BrandAdapter extends ImageListAdapter<Brand> {

        public BrandAdapter(Context context) {
            super(context, null, 1.0, true);
        }

        @Override
        public String getImageUrl(int position) {
            // For otherBrand the thumbnail is a freshly created Image, so its url is whatever
            // Image holds by default.
            return getItem(position).thumbnail.url;
        }

        @Override
        public String getText(int position) {
            return getItem(position).name;
        }
    }
}
