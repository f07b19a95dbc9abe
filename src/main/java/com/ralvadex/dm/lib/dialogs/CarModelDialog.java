package com.ralvadex.dm.lib.dialogs;

import android.content.Context;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.ImageListAdapter;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.sys.AppConfig;

import java.util.List;

public class CarModelDialog extends BaseListDialog<CarModel> {

    public CarModelDialog(Context context, rx.Observable<List<CarModel>> callback) {
        super(context, new CarModelAdapter(context), callback, getTitle(context));
    }

    private static String getTitle(Context context) {

        return  context.getString(R.string.StockDialogs_ChooseModel);
    }


    private static class CarModelAdapter extends ImageListAdapter<CarModel> {
        public CarModelAdapter(Context context) {
            // Model images use the 4:3 aspect ratio from AppConfig.
            super(context, null, AppConfig.ratioFourThree, true);
        }

        @Override
        public String getText(int position) {
            return getItem(position).name;
        }

        @Override
        public String getImageUrl(int position) {
            // Assumes every model has an image; a null one would throw here.
            return getItem(position).image.url;
        }
    }


}
