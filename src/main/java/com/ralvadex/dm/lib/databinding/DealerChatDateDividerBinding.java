/*
 * Binds a date divider: a single String is shown in dateText inside a FrameLayout root. A String
 * cannot send change notices, so nothing is observed. The text changes only when setDate or
 * invalidateAll marks a bit and the next executeBindings runs.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DealerChatDateDividerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView dateText;
    private final FrameLayout root;
    private String date;
    private long dirtyFlags = -1l;

    public DealerChatDateDividerBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, since no local id is ever registered. mapBindings below expects
        // two views: the root at index 0 and dateText at index 1.
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);

        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 30:
                setDate((String) variable);
                return true;
        }
        return false;
    }

    public void setDate(String date) {


        // No updateRegistration call is made here. Bit 0x1 plus the rebind request is the only way
        // a new date reaches the view.
        this.date = date;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields the switch has no cases, and every notice returns false.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String date = this.date;
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs for bit 0x1 or 0x2, and a null date clears the text.
            TextViewBindingAdapter.setText(this.dateText, date);
        }
    }

    public static DealerChatDateDividerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_dealer_chat_date_divider_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DealerChatDateDividerBinding(bindingComponent, view);
    }
}
