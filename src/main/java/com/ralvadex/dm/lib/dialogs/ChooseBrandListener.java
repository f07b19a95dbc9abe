/*
 * ChooseBrandListener reports the brand currently selected in the wheel to the
 * PreferredBrandDialog listener, using a separate callback when it is the dialog's default brand,
 * and then dismisses the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

import com.ralvadex.dm.lib.domain.Provider;
import com.ralvadex.dm.lib.ui.wheelview.widget.WheelView;

final class ChooseBrandListener implements View.OnClickListener {

    private final PreferredBrandDialog dialog;
    private final WheelView wheelView;

    private ChooseBrandListener(final PreferredBrandDialog dialog, final WheelView wheelView) {
        this.dialog = dialog;
        this.wheelView = wheelView;
    }

    public static View.OnClickListener create(final PreferredBrandDialog dialog,
                                              final WheelView wheelView) {
        return new ChooseBrandListener(dialog, wheelView);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored and the dialog stays open.
        if (dialog.listener == null) {
            return;
        }

        // A null selection, such as from an empty wheel, also leaves the dialog open and reports
        // nothing.
        Provider selectedProvider = (Provider) wheelView.getSelectionItem();
        if (selectedProvider != null) {
            // isDefaultBrand compares only the id, so the default brand goes to
            // onDefaultBrandChosen instead of onBrandChosen.
            if (dialog.isDefaultBrand(selectedProvider)) {
                dialog.listener.onDefaultBrandChosen(selectedProvider);
            } else {
                dialog.listener.onBrandChosen(selectedProvider);
            }
            dialog.dismiss();
        }
    }
}
