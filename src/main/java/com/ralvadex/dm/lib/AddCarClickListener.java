/*
 * Click listener bound to one AddCarActivity; each click hands that activity and the clicked view
 * to AddCarActivity.access$2900, which does the actual handling.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class AddCarClickListener implements View.OnClickListener {

    private final AddCarActivity activity;

    private AddCarClickListener(AddCarActivity activity) {
        this.activity = activity;
    }
    public static View.OnClickListener create(AddCarActivity activity) {
        return new AddCarClickListener(activity);
    }

    @Override public void onClick(View view) {
        AddCarActivity.access$2900(activity, view);
    }
}
