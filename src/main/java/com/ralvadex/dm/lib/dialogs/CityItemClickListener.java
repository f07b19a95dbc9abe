/*
 * CityItemClickListener handles a tap in the city list. It passes the tapped City to
 * City.setUserCity with the dialog's context, then to the dialog's callback if one is set, and
 * finally cancels the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvadex.dm.lib.domain.City;

final class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectCityDialog dialog;
    private final ListView listView;

    private CityItemClickListener(final SelectCityDialog dialog, final ListView listView) {
        this.dialog = dialog;
        this.listView = listView;
    }

    public static AdapterView.OnItemClickListener create(final SelectCityDialog dialog,
                                                         final ListView listView) {
        return new CityItemClickListener(dialog, listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched from the list's own adapter, so every adapter item must be a City or
        // the cast fails. This call runs even when no callback is set.
        City.setUserCity(dialog.getContext(), (City) listView.getAdapter().getItem(position));

        if (dialog.callback != null) {
            dialog.callback.onCitySelected((City) listView.getAdapter().getItem(position));
        }
        // The dialog closes whether or not a callback was present.
        dialog.cancel();
    }
}
