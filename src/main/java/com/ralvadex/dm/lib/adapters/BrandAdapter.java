/*
 * Builds the brand rows for a spinner-style picker. The constructor copies the caller's brands
 * into its own list, optionally framed by a leading "not set" row and a trailing "other" row, and
 * computes one image size that every dropdown row reuses. getView shows only the name, while
 * getDropDownView also loads the brand thumbnail with a placeholder. Both views recycle rows
 * through a holder stored as the view tag, and indexOfId maps a stored id back to a row position
 * for preselection.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {

    protected Context context;

    protected List<Brand> brands;

    private Point imageSize;

    public BrandAdapter(Context context, List<Brand> brands, boolean appendOther) {
        this(context, brands, appendOther, true);
    }

    public BrandAdapter(Context context, List<Brand> brands, boolean appendOther, boolean appendModNotSetItem){
        this.context = context;

        // A new list is built so that the extra rows are never added to the caller's list.
        this.brands = new ArrayList<Brand>();
        // first Item is empty
        if (brands != null && brands.size() > 1 && appendModNotSetItem) {
            Brand dummy = new Brand();
            dummy.name = context.getResources().getString(R.string.ActivityProfileCar_TextBrandModelModNotSet);
            dummy.id = null;
            this.brands.add(dummy);
        }

        if (brands != null && !brands.isEmpty()) {
            this.brands.addAll(brands);
        }

        // The "other" row is appended last even when no brands were given, so with appendOther
        // true the list is never empty.
        if (appendOther) {
            Brand other = new Brand();
            other.name = context.getResources().getString(R.string.Other);
            other.id = null;
            this.brands.add(other);
        }

        this.imageSize = AppUtils.getScaledPoint(context, 1, 80);
    }

    @Override
    public int getCount() {
        return brands == null ? 0 : brands.size();
    }

    /**
     * Returns -1 only for an empty list. Otherwise it returns the first row whose non-null id
     * equals id ignoring case, or 0 when nothing matches. The "not set" and "other" rows have null
     * ids and never match, and a null id argument matches nothing, so both cases give 0.
     */
    public int indexOfId(String id){
        if (brands == null || brands.isEmpty() )
            return -1;

        for (int i =0; i < brands.size(); i++) {
            Brand b = brands.get(i);
            if (b.id != null && b.id.equalsIgnoreCase(id))
                return i;
        }
        return 0; // default 'Not set' value
    }

    public Brand getBrand(int position){
        return brands == null ? null : brands.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
    Image item layout is R.layout.item_car_attrs_image_list
    */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
        ImageBrandViewHolder holder;

        /* widgets */
        if (v == null) {
            // The holder and the sized image view are created only on inflation; a recycled view
            // already carries its holder in the tag.
            v = LayoutInflater.from(context).inflate(R.layout.item_car_attrs_image_list, parent, false);
            holder = new ImageBrandViewHolder(v);
            v.setTag(holder);
        }

        holder = (ImageBrandViewHolder) v.getTag();

        Brand brand = getBrand(position);

        // A brand without a thumbnail passes a null URL, which leaves the loader to show the
        // placeholder drawable.
        String photoUrl = (brand.thumbnail == null) ? null : brand.thumbnail.url;
        ImageLoader.loadWithPlaceholder(context, holder.photoView, photoUrl, imageSize, R.drawable.stock_car_placeholder);

        holder.nameView.setText(brand.name);

        return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        BrandViewHolder holder = null;

        if (v == null){
            v = LayoutInflater.from(context).inflate(R.layout.item_car_attrs_list_without_padding, parent, false);
            holder = new BrandViewHolder(v);
            v.setTag(holder);
        }
        holder = (BrandViewHolder) v.getTag();

        Brand brand = getBrand(position);

        holder.nameView.setText(brand.name);

        return v;
	}

    private class BrandViewHolder {
        final TextView nameView;

        BrandViewHolder(View v) {
            this.nameView = (TextView) v.findViewById(R.id.CarAttr_Name);
        }
    }

    private class ImageBrandViewHolder extends BrandViewHolder {
        final ImageView photoView;

        ImageBrandViewHolder(View v) {
            super(v);
            this.photoView = (ImageView) v.findViewById(R.id.CarAttr_Photo);
            // The image view's size comes from the shared imageSize and is set once when the row
            // is inflated, so recycled rows keep it.
            photoView.getLayoutParams().height = imageSize.y;
            photoView.getLayoutParams().width = imageSize.x;
        }
    }
}
