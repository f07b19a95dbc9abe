/*
 * Backs a car model picker whose first row is always a "not set" placeholder with a null id,
 * followed by the given models. The closed view shows only the name. Dropdown rows use the image
 * layout: the photo view is sized to a four-by-three size computed once, and the model image is
 * loaded into it. indexOfId converts a stored model id back into a row position for preselection.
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
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ModelAdapter extends BaseAdapter{
    protected Context context;
    protected List<CarModel> models;

    private Point imageSize;

    public ModelAdapter(Context context, List<CarModel> models){
        this.context = context;
        // first Item is empty
        CarModel dummy = new CarModel();
        dummy.name = context.getResources().getString(R.string.ActivityProfileCar_TextModelNotSet);
        dummy.id = null;

        this.models = new ArrayList<CarModel>();
        this.models.add(dummy);
        // Null or empty input leaves only the placeholder, so the list is never empty after
        // construction.
        if (models != null && !models.isEmpty()) this.models.addAll(models);

        this.imageSize = AppUtils.getScaledPoint(context, AppConfig.ratioFourThree, 80);
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * @param id model id
     * @return -1 if the list is empty, 0 if not found, else position in adapter list
     */
    public int indexOfId(String id){
        if (models == null || models.isEmpty() )
            return -1;

        for (int i =0; i < models.size(); i++) {
            CarModel b = models.get(i);
            // The placeholder has a null id and is skipped, and a null id argument matches
            // nothing, so both end at 0.
            if (b.id != null && b.id.equalsIgnoreCase(id))
                return i;
        }

        // item is not found
        return 0;
    }

    public CarModel getCarModel(int position){
        return models == null ? null : models.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCarModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, R.layout.item_car_attrs_image_list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, R.layout.item_car_attrs_list_without_padding);
    }

    /**
     * The view argument is ignored and a new row is inflated on every call. Only the image layout
     * has its photo sized and loaded, and a model without an image leaves the photo view unloaded.
     */
    public View getItemView(int position, View view, ViewGroup parent, int layoutId) {
        CarModel carModel = getCarModel(position);

        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);

        if (layoutId == R.layout.item_car_attrs_image_list) {
            ImageView photo = (ImageView) v.findViewById(R.id.CarAttr_Photo);
            photo.getLayoutParams().height = imageSize.y;
            photo.getLayoutParams().width = imageSize.x;
            // The loader gets imageSize scaled by screen density through
            // AppUtils.scalePointByDensity, rather than the layout size itself.
            if (carModel.image != null)
                ImageLoader.loadIntoView(context, photo, carModel.image.url, AppUtils.scalePointByDensity(context, imageSize));
        }

        TextView nameView = (TextView) v.findViewById(R.id.CarAttr_Name);
        nameView.setText(carModel.name);

        return v;
    }
}
