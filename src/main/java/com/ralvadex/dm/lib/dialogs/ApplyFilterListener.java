/*
 * ApplyFilterListener turns the state of the news filter dialog into a news query. It pairs each
 * checkbox in the provider panel with the provider at the same index, and passes the checked
 * providers' ids and the query text to the dialog's fragment. It then cancels the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvadex.dm.lib.domain.Provider;

import java.util.ArrayList;
import java.util.List;

final class ApplyFilterListener implements View.OnClickListener {

    private final NewsFilterDialog dialog;
    private final LinearLayout layout;
    private final List providers;
    private final EditText queryEdit;

    private ApplyFilterListener(final NewsFilterDialog dialog, final LinearLayout layout,
                                final List providers, final EditText queryEdit) {
        this.dialog = dialog;
        this.layout = layout;
        this.providers = providers;
        this.queryEdit = queryEdit;
    }

    public static View.OnClickListener create(final NewsFilterDialog dialog,
                                              final LinearLayout layout,
                                              final List providers,
                                              final EditText queryEdit) {
        return new ApplyFilterListener(dialog, layout, providers, queryEdit);
    }

    @Override
    public void onClick(final View v) {
        List<String> newProviders = new ArrayList<>();
        // Child i must be a CheckBox built for providers.get(i). NewsFilterDialog adds exactly one
        // box per provider in list order, so anything else placed in the panel would break the
        // cast or shift the pairing.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (((CheckBox) layout.getChildAt(i)).isChecked()) {
                newProviders.add(((Provider) providers.get(i)).id);
            }
        }
        // An empty list is passed when nothing is checked. Cancelling then triggers
        // FilterCancelListener, which dismisses the dialog.
        dialog.fragment.loadNews(queryEdit.getText().toString(), newProviders);
        dialog.cancel();
    }
}
