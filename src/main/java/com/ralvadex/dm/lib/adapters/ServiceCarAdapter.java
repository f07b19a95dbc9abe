/*
 * Lists the user's vehicles, each with a thumbnail, brand, model, last dealer visit date and,
 * optionally, a service-book icon. Rows are recycled through a ViewHolder. bindVehicle gives every
 * thumbnail the same size, computed once in the constructor, and hands the model image to
 * loadImage, which subclasses may override. The superclass receives the same list, but the count
 * and the items come from the vehicles field kept here.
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
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.ImageViewWithOverlay;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceCarAdapter extends BaseListAdapter {

    private Context context;
    private List<UserVehicle> vehicles;
    private boolean showServiceBookIcon;
    /**
     * Computed once from AppConfig.ratioFourThree and 80 by AppUtils.getScaledPoint. It is used
     * both for the view's layout size and for the image request.
     */
    private Point imageSize;

    /**
     * Takes a raw List, which is passed on unchecked as List<UserVehicle>, and leaves the
     * service-book icon off.
     */
    public ServiceCarAdapter(Context context, List vehicles) {
        this(context, vehicles, false);
    }

    public ServiceCarAdapter(Context context, List<UserVehicle> vehicles,
                             boolean showServiceBookIcon) {
        super(context, vehicles);
        this.context = context;
        this.vehicles = vehicles;
        this.showServiceBookIcon = showServiceBookIcon;
        imageSize = AppUtils.getScaledPoint(context, AppConfig.ratioFourThree, 80);
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        return getVehicle(position);
    }

    public UserVehicle getVehicle(int position) {
        return vehicles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_service_car_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindVehicle(getVehicle(position), holder);

        return convertView;
    }

    private void bindVehicle(UserVehicle vehicle, ViewHolder holder) {
        // Every row's image view gets the same width and height, so thumbnails line up whatever
        // the source image size is.
        ViewGroup.LayoutParams params = holder.vehicleImage.getLayoutParams();
        params.width = imageSize.x;
        params.height = imageSize.y;
        holder.vehicleImage.setMainImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without a model the image stays null, and loadImage then clears the view instead of
        // keeping the picture of a recycled row.
        Image image = null;
        if (vehicle.model != null) {
            image = vehicle.model.image;
        }
        loadImage(holder.vehicleImage.getMainImageView(), vehicle, image);
        // Like the image lookup above, a missing model or brand clears the label.
        holder.vendor.setText(vehicle.model != null && vehicle.model.brand != null
                ? vehicle.model.brand.name : null);
        holder.model.setText(vehicle.model != null ? vehicle.model.name : null);
        // The label gets null text when there is no visit date, so a recycled row does not keep an
        // older date.
        String toDateText = null;
        if (vehicle.lastDealerVisitDate != null) {
            toDateText = context.getResources().getString(
                    R.string.DialogServiceCars_TextLastTO,
                    DealerUtils.formatDateDefault(vehicle.lastDealerVisitDate));
        }
        holder.lastTo.setText(toDateText);

        // The icon is only made visible here; when the flag is false its visibility stays as the
        // layout defines it. It is black for a VIN-moderated vehicle and grey otherwise.
        if (showServiceBookIcon) {
            holder.serviceBookIcon.setVisibility(View.VISIBLE);
            int resId;
            if (vehicle.isVinModerated()) {
                resId = R.drawable.service_book_icon_black;
            } else {
                resId = R.drawable.service_book_icon_grey;
            }
            holder.serviceBookIcon.setImageResource(resId);
        }
    }

    /**
     * Protected so subclasses can change how the thumbnail is loaded; with a null image nothing is
     * loaded and the view is cleared.
     */
    protected void loadImage(ImageView target, UserVehicle vehicle, Image image) {
        // The image URL is loaded at imageSize, the same size the view was given in bindVehicle.
        if (image != null) {
            ImageLoader.loadIntoView(context, target, image.url, imageSize);
        } else {
            // Cancelling the pending Picasso request for this recycled view keeps a late image
            // from an earlier row from landing on the view after it is cleared.
            Picasso.with(context).cancelRequest(target);
            target.setImageDrawable(null);
        }
    }

    /**
     * Caches the five child views of item_service_car_list so each recycled row skips
     * findViewById.
     */
    static private final class ViewHolder {

        private ImageViewWithOverlay vehicleImage;
        private TextView vendor;
        private TextView model;
        private TextView lastTo;
        private ImageView serviceBookIcon;

        private ViewHolder(View item) {
            vehicleImage = (ImageViewWithOverlay) item.findViewById(
                    R.id.ItemServiceCar_VehicleImageView);
            vendor = (TextView) item.findViewById(
                    R.id.ItemServiceCar_VendorTextView);
            model = (TextView) item.findViewById(
                    R.id.ItemServiceCar_ModelTextView);
            lastTo = (TextView) item.findViewById(
                    R.id.ItemServiceCar_LastToTextView);
            serviceBookIcon = (ImageView) item.findViewById(
                    R.id.ItemServiceCar_ServiceBookIconImageView);
        }
    }
}
