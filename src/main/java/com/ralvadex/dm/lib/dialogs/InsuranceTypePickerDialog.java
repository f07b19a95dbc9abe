/*
 * InsuranceTypePickerDialog is a BaseListDialog of InsuranceType whose rows show each type's name.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Activity;
import android.content.Context;

import com.ralvadex.dm.lib.adapters.ItemListAdapter;
import com.ralvadex.dm.lib.domain.InsuranceType;

import java.util.List;

public class InsuranceTypePickerDialog extends BaseListDialog<InsuranceType> {

    public InsuranceTypePickerDialog(final Activity activity,
                                     final rx.Observable<List<InsuranceType>> observable) {
        // The adapter is built with a null list, and the observable goes to BaseListDialog along
        // with null for its last argument.
        super(activity, new InsuranceTypeAdapter(activity, null), observable, null);
    }

    private static class InsuranceTypeAdapter extends ItemListAdapter<InsuranceType> {
        public InsuranceTypeAdapter(final Context context, List<InsuranceType> list) {
            super(context, list);
        }

        @Override
        public String getText(int position) {
            // Each row's text is the type's name field.
            InsuranceType object = (InsuranceType) getItem(position);
            return object.name;
        }
    }
}
