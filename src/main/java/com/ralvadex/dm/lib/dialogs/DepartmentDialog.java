/*
 * List dialog for choosing an OrderedDepartment from an Rx Observable, showing each department's
 * name as plain text with no image.
 */
package com.ralvadex.dm.lib.dialogs;

import android.content.Context;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.ItemListAdapter;
import com.ralvadex.dm.lib.domain.OrderedDepartment;

import java.util.List;

public class DepartmentDialog extends BaseListDialog<OrderedDepartment> {

    public DepartmentDialog(Context context, rx.Observable<List<OrderedDepartment>> callback) {
        // The adapter starts with a null list; its items come from the observable handed to the
        // base dialog.
        super(context, new DepartmentAdapter(context, null), callback, context.getString(R.string.SelectDepartmentDialog_Title));
    }

    private static class DepartmentAdapter extends ItemListAdapter<OrderedDepartment> {
        DepartmentAdapter(Context context, List<OrderedDepartment> list) {
            super(context, list);
        }

        @Override
        public String getText(int position) {
            return getItem(position).name;
        }
    }
}
