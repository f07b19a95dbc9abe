/*
 * List dialog of the user's vehicles plus an add-car footer row, with an empty title.
 * VehicleItemAdapter wraps VehicleAdapter to append the footer, and setListener turns the base
 * dialog's ItemCallback into SelectionListener calls, where a null item means the footer was
 * tapped. Thumbnails come from VehicleManager's stored thumbnail when one exists, otherwise from
 * ServiceCarAdapter's default loading.
 */
package com.ralvadex.dm.lib.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.FooterListAdapter;
import com.ralvadex.dm.lib.adapters.ServiceCarAdapter;
import com.ralvadex.dm.lib.dialogs.selection.SelectionListener;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.presenter.vehicle.VehicleManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VehicleDialog extends BaseListDialog<UserVehicle> {

    public VehicleDialog(Context context, List<UserVehicle> list) {
        super(context, new VehicleItemAdapter(new VehicleAdapter(context, list)),
                "");
    }

    /**
     * Reports a picked vehicle, a tap on the add-car footer row (which has no item), a cancel, and
     * the dismissal that follows each of them.
     */
    public void setListener(final SelectionListener<UserVehicle> listener) {
        setCallback(new ItemCallback<UserVehicle>() {
            @Override
            public void onItemSelected(UserVehicle vehicle) {
                // The footer row carries no vehicle, so null is read as add-new; list entries must
                // be non-null to reach onItemSelected.
                if (vehicle == null) {
                    listener.onAddNew();
                } else {
                    listener.onItemSelected(vehicle);
                }
            }

            @Override
            public void onCancelled() {
                listener.onCancel();
            }
        });
        // Replaces any dismiss listener set earlier on this dialog.
        setOnDismissListener(dialog -> listener.onDismiss());
    }

    private static class VehicleAdapter extends ServiceCarAdapter {
        public VehicleAdapter(Context context, List<UserVehicle> list) {
            super(context, list);
        }


        @Override
        protected void loadImage(ImageView imageView, UserVehicle vehicle, Image image) {

            // Reads the stored thumbnail synchronously each time a row is bound.
            Bitmap bmp = VehicleManager.loadThumbnail(getContext(), vehicle.vehicleId);

            if (bmp == null) {
                super.loadImage(imageView, vehicle, image);
            } else {
                // Cancels any pending Picasso load for this recycled view so a late download
                // cannot overwrite the local bitmap.
                Picasso.with(getContext()).cancelRequest(imageView);
                imageView.setImageBitmap(bmp);
            }
        }


    }


    private static class VehicleItemAdapter extends FooterListAdapter<UserVehicle> {


        public VehicleItemAdapter(VehicleAdapter adapter) {
            super(adapter);
        }

        @Override
        public View createFooterView(Context context, ViewGroup parent) {
            // Inflated with attachToRoot false so the adapter can return it as a row view.
            return LayoutInflater.from(context).inflate(R.layout.dialog_add_car_item, parent, false);
        }
    }


}
