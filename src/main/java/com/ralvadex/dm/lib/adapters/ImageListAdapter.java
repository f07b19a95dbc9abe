/*
 * Binds list and drop-down rows that show a text label and, optionally, an image, replacing the
 * text-only rows of ItemListAdapter. Subclasses supply getText and getImageUrl per position and
 * may override getMaxItems, whose value goes to DealerUtils.loadImageOrPlaceholder with each
 * image. The image size is computed once in the constructor from imageRatio and shared by every
 * row. inflateItem caches each row's views in an ImageTextHolder tag, so rebinding needs no
 * lookups.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

public abstract class ImageListAdapter<T> extends ItemListAdapter<T> {
    private Point imageSize;
    private boolean showImage = false;
    /**
     * imageView stays null for rows built from the text-only layout, so it may only be used when
     * the row was inflated with images on.
     */
    private static class ImageTextHolder {
        final TextView titleView;
        final ImageView imageView;
        ImageTextHolder(TextView titleView, ImageView imageView) {
            this.titleView = titleView;
            this.imageView = imageView;
        }
    }


    public ImageListAdapter(Context context, List<T> items, double imageRatio, boolean showImage) {
        super(context, items);
        imageSize = AppUtils.getScaledPoint(context, imageRatio, 80);
        this.showImage = showImage;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down row shows an image exactly when the closed view does not, the reverse of
        // getView.
        boolean localShowImage = !showImage ? true : false;
        View item = inflateItem(context, convertView, parent, imageSize, localShowImage);
        ImageTextHolder holder = (ImageTextHolder)item.getTag();
        holder.titleView.setText(getText(position));

        if(localShowImage) {
            DealerUtils.loadImageOrPlaceholder(holder.imageView, context,
                    getImageUrl(position),
                    getMaxItems(), imageSize);
        }
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = inflateItem(context, convertView, parent, imageSize, showImage);
        ImageTextHolder holder = (ImageTextHolder)item.getTag();
        if(showImage) {
            DealerUtils.loadImageOrPlaceholder(holder.imageView, context,
                    getImageUrl(position),
                    getMaxItems(), imageSize);
        }
        holder.titleView.setText(getText(position));
        return item;
    }
    /**
     * Default 0; subclasses override it to change the value passed along with each image load.
     */
    protected int getMaxItems()
    {
        return 0;
    }
    public abstract String getImageUrl(int position);
    private static View inflateItem(Context context, View convertView, ViewGroup parent, Point imageSize, boolean showImage) {
        // The layout is chosen here, but a non-null convertView is returned unchanged. So the
        // layout choice and the holder apply only to freshly inflated rows, and callers rely on
        // recycled rows having been built with the same showImage value.
        int layoutId = showImage ? R.layout.image_with_text_list_item
                : R.layout.text_list_item;
        if (convertView != null) {
            return convertView;
        }
        convertView = LayoutInflater.from(context)
                .inflate(layoutId, parent, false);

        TextView titleView = (TextView)convertView.findViewById(R.id.text_view);
        ImageView imageView = null;
        if(showImage) {
            imageView = (ImageView)convertView.findViewById(R.id.image_view);
            // Forces the image view to the precomputed size, so every image fills the same fixed
            // box.
            imageView.getLayoutParams().height = imageSize.y;
            imageView.getLayoutParams().width = imageSize.x;
        }
        convertView.setTag(new ImageTextHolder(titleView, imageView));
        return convertView;
    }


}
