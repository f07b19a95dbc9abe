/*
 * Binds the add-car screen's views to one CarProfile and hands that same profile to an included
 * additional-fields binding. The constructor maps 17 view slots, clears their binding tags and
 * calls invalidateAll, so the first executeBindings pass reads every property. After that, the
 * profile's property notifications arrive through onFieldChange, which turns each known property
 * id into one bit of mDirtyFlags. executeBindings takes and clears those bits under the instance
 * lock and rereads only the getters whose mask matches. It applies the results to the spinners,
 * buttons and section, and rebinds the include last.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.AdapterViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.CarYearAdapter;
import com.ralvadex.dm.lib.adapters.ModelAdapter;
import com.ralvadex.dm.lib.profile.CarProfile;
import com.ralvadex.dm.lib.ui.ExpandButton;

public class ActivityAddAutoBinding extends ViewDataBinding {

    /**
     * Slot 7, the expandContainer frame, hosts the included additional-fields layout; its binding
     * object lands in slot 10 of the 17-entry bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            new ViewDataBinding.IncludedLayouts(17);
    /**
     * Maps resource ids to bindings-array slots for views found by id rather than by binding tag;
     * the constructor never passes these slots to setTag(null).
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        INCLUDES.setIncludes(7,
            new String[] {"layout_profile_additional_fields"},
            new int[] {10},
            new int[] {R.layout.layout_profile_additional_fields});
        VIEW_IDS.put(com.ralvadex.dm.kmr.R.id.license_alarm, 9);
        VIEW_IDS.put(R.id.addAutoTitle, 11);
        VIEW_IDS.put(R.id.table, 12);
        VIEW_IDS.put(R.id.rowVendor, 13);
        VIEW_IDS.put(R.id.rowModel, 14);
        VIEW_IDS.put(R.id.rowYearRelease, 15);
        VIEW_IDS.put(R.id.infoButton, 16);
    }

    // views
    public final TextView addAutoTitle;
    /**
     * Child binding for the include; it receives the same profile through setFormViewModel and is
     * rebound at the end of every executeBindings pass.
     */
    public final AdditionalFieldsBinding additionalFields;
    public final ExpandButton expandButton;
    public final Button addButton;
    public final FrameLayout expandContainer;
    public final ImageView infoButton;
    public final View licenseAlarm;
    private final ScrollView rootScroll;
    private final LinearLayout contentRow;
    private final LinearLayout addAutoSection;
    public final LinearLayout rowModel;
    public final LinearLayout rowVendor;
    public final LinearLayout rowYearRelease;
    public final Spinner modelSpinner;
    public final Spinner vendorSpinner;
    public final Spinner yearSpinner;
    public final LinearLayout table;
    // variables
    private CarProfile autoViewModel;
    // one bit per changed property; 0x1000 requests a full rebind
    private long mDirtyFlags = -1L;

    /**
     * Passing 2 reserves observer slot 0 for the include and slot 1 for the profile, matching the
     * cases in onFieldChange. The trailing invalidateAll schedules the first full pass, which
     * binds every view from whatever profile is set by then, or from the null defaults.
     */
    public ActivityAddAutoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, INCLUDES, VIEW_IDS);
        this.addAutoTitle = (TextView) bindings[11];
        this.additionalFields = (AdditionalFieldsBinding) bindings[10];
        // Links the include to this binding, so a rebind the include requests is carried out
        // through this one.
        setContainedBinding(this.additionalFields);
        this.expandButton = (ExpandButton) bindings[6];
        // Views found through binding tags have the tag cleared once mapped; the id-mapped slots
        // keep whatever tag they had.
        this.expandButton.setTag(null);
        this.addButton = (Button) bindings[8];
        this.addButton.setTag(null);
        this.expandContainer = (FrameLayout) bindings[7];
        this.expandContainer.setTag(null);
        this.infoButton = (ImageView) bindings[16];
        this.licenseAlarm = (View) bindings[9];
        this.rootScroll = (ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.contentRow = (LinearLayout) bindings[1];
        this.contentRow.setTag(null);
        this.addAutoSection = (LinearLayout) bindings[5];
        this.addAutoSection.setTag(null);
        this.rowModel = (LinearLayout) bindings[14];
        this.rowVendor = (LinearLayout) bindings[13];
        this.rowYearRelease = (LinearLayout) bindings[15];
        this.modelSpinner = (Spinner) bindings[3];
        this.modelSpinner.setTag(null);
        this.vendorSpinner = (Spinner) bindings[2];
        this.vendorSpinner.setTag(null);
        this.yearSpinner = (Spinner) bindings[4];
        this.yearSpinner.setTag(null);
        this.table = (LinearLayout) bindings[12];
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites, rather than ORs, the pending bits with 0x1000, which every mask in
     * executeBindings contains; the include is invalidated too, so both rebind in the coming pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1000L;
        }
        additionalFields.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if any own bit is set or the include still has work, so callers see the
            // combined state of both bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (additionalFields.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 9 is the profile; any other id returns false so the caller can tell this
        // layout has no such variable.
        if (9 == variableId) {
            setAutoViewModel((CarProfile) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAutoViewModel(CarProfile autoViewModel) {
        // Moves the listener in observer slot 1 from the old profile to the new one so its
        // notifications reach onFieldChange; a null profile only removes the old listener.
        updateRegistration(1, autoViewModel);
        this.autoViewModel = autoViewModel;
        synchronized (this) {
            // Bit 0x2 appears in every read and write mask, so a new profile rereads all ten
            // getters and is handed to the include again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the observer slot set by updateRegistration; true tells the base class a
        // rebind is due, false drops the notification.
        switch (localFieldId) {
            case 0 :
                return onChangeAdditionalFields((com.ralvadex.dm.lib.databinding.AdditionalFieldsBinding) object, fieldId);
            case 1 :
                return onChangeAutoViewModel((CarProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAdditionalFields(com.ralvadex.dm.lib.databinding.AdditionalFieldsBinding AdditionalFields, int fieldId) {
        // A whole-object change on the include sets 0x1, which no mask in executeBindings tests,
        // so the pass it causes only reaches executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeAutoViewModel(CarProfile AutoViewModel, int fieldId) {
        // Id 0 means the whole profile changed and is treated like a new profile, setting 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        else if (fieldId == 5) {
            // Each later id owns one bit; id 5 sets 0x4, which only the vendor-spinner listener
            // mask 0x1006 tests.
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        else if (fieldId == 47) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        else if (fieldId == 49) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        else if (fieldId == 48) {
            // Worked case: id 48 sets 0x20. In the next pass 0x20 & 0x1ffe is nonzero but only
            // mask 0x1022 matches, so getModelPosition is called and setSpinnerSelection runs on
            // the model spinner and nowhere else.
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        else if (fieldId == 90) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        else if (fieldId == 92) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
        }
        else if (fieldId == 91) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
        }
        else if (fieldId == 29) {
            // Id 29 sets 0x200, which drives addAutoSection's visibility from getYearVisibility().
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
        }
        else if (fieldId == 75) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
        }
        else if (fieldId == 67) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
        }
        // Unknown ids return false, so the base class schedules no rebind for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a notification that arrives mid-pass sets a fresh bit
        // and causes another pass rather than being wiped by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CarYearAdapter autoViewModelYearAdapter = null;
        android.view.View.OnClickListener autoViewModelAddCarClickListener = null;
        int autoViewModelModelPosition = 0;
        AdapterViewBindingAdapter.OnItemSelected autoViewModelModelSelectorModel = null;
        AdapterViewBindingAdapter.OnItemSelected autoViewModelYearSelectorModel = null;
        ModelAdapter autoViewModelModelAdapter = null;
        // Read once, so every getter in this pass works on the same profile even if
        // setAutoViewModel runs meanwhile.
        CarProfile autoViewModel = this.autoViewModel;
        int autoViewModelYearVisibility = 0;
        AdapterViewBindingAdapter.OnItemSelected autoViewModelVendorSelectorModel = null;
        int autoViewModelYearPosition = 0;
        android.view.View.OnClickListener autoViewModelExpandClickListener = null;

        // 0x1ffe is every bit but 0x1, so an include-only change skips all profile getters.
        if ((dirtyFlags & 0x1ffeL) != 0) {
            // With a null profile each read falls back to 0 or null: spinners lose adapters and
            // listeners, positions go to 0, and addAutoSection gets visibility 0, which is
            // View.VISIBLE.
            if ((dirtyFlags & 0x1102L) != 0) {
                // read autoViewModel.yearPosition
                autoViewModelYearPosition = (autoViewModel != null) ? autoViewModel.getYearPosition() : 0;
            }
            if ((dirtyFlags & 0x1082L) != 0) {
                // read autoViewModel.yearAdapter
                autoViewModelYearAdapter = (autoViewModel != null) ? autoViewModel.createYearAdapter() : null;
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                // read autoViewModel.addCarClickListener()
                autoViewModelAddCarClickListener = (autoViewModel != null) ? autoViewModel.getAddCarClickListener() : null;
            }
            if ((dirtyFlags & 0x100aL) != 0) {
                // read autoViewModel.modelSelectorModel
                autoViewModelModelSelectorModel = (autoViewModel != null) ? autoViewModel.getModelBinding() : null;
            }
            if ((dirtyFlags & 0x1042L) != 0) {
                // read autoViewModel.yearSelectorModel
                autoViewModelYearSelectorModel = (autoViewModel != null) ? autoViewModel.getYearBinding() : null;
            }
            if ((dirtyFlags & 0x1012L) != 0) {
                // read autoViewModel.modelAdapter
                autoViewModelModelAdapter = (autoViewModel != null) ? autoViewModel.createModelAdapter() : null;
            }
            if ((dirtyFlags & 0x1202L) != 0) {
                // read autoViewModel.yearVisibility
                autoViewModelYearVisibility = (autoViewModel != null) ? autoViewModel.getYearVisibility() : 0;
            }
            if ((dirtyFlags & 0x1006L) != 0) {
                // read autoViewModel.vendorSelectorModel
                autoViewModelVendorSelectorModel = (autoViewModel != null) ? autoViewModel.getBrandBinding() : null;
            }
            if ((dirtyFlags & 0x1402L) != 0) {
                // read autoViewModel.expandClickListener()
                autoViewModelExpandClickListener = (autoViewModel != null) ? autoViewModel.getExpandClickListener() : null;
            }
            if ((dirtyFlags & 0x1022L) != 0) {
                // read autoViewModel.modelPosition
                autoViewModelModelPosition = (autoViewModel != null) ? autoViewModel.getModelPosition() : 0;
            }
        }
        // Only 0x2 or 0x1000 hand the profile to the include again; a single-property bit leaves
        // the include's model as it was.
        if ((dirtyFlags & 0x1002L) != 0) {
            this.additionalFields.setFormViewModel(autoViewModel);
        }
        if ((dirtyFlags & 0x1402L) != 0) {
            // Goes through CarProfile's static helper rather than a plain setOnClickListener.
            com.ralvadex.dm.lib.profile.CarProfile.setExpandClickListener(this.expandButton, autoViewModelExpandClickListener);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            this.addButton.setOnClickListener(autoViewModelAddCarClickListener);
        }
        if ((dirtyFlags & 0x1202L) != 0) {
            // The year-visibility value governs the whole addAutoSection, not just the year row.
            this.addAutoSection.setVisibility(autoViewModelYearVisibility);
        }
        // For each spinner the adapter is set before the selection, so when both bits are dirty
        // the position is applied to the new adapter.
        if ((dirtyFlags & 0x1012L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.setSpinnerAdapter(this.modelSpinner, autoViewModelModelAdapter);
        }
        if ((dirtyFlags & 0x1022L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.setSpinnerSelection(this.modelSpinner, autoViewModelModelPosition);
        }
        if ((dirtyFlags & 0x100aL) != 0) {
            // Only the item-selected callback is wired; the two null arguments leave the
            // nothing-selected callback and inverse two-way updates unset.
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.modelSpinner, autoViewModelModelSelectorModel,
                    (AdapterViewBindingAdapter.OnNothingSelected) null, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x1006L) != 0) {
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.vendorSpinner, autoViewModelVendorSelectorModel,
                    (AdapterViewBindingAdapter.OnNothingSelected) null, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x1082L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.setSpinnerAdapter(this.yearSpinner, autoViewModelYearAdapter);
        }
        if ((dirtyFlags & 0x1102L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.setSpinnerSelection(this.yearSpinner, autoViewModelYearPosition);
        }
        if ((dirtyFlags & 0x1042L) != 0) {
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.yearSpinner, autoViewModelYearSelectorModel,
                    (AdapterViewBindingAdapter.OnNothingSelected) null, (InverseBindingListener) null);
        }
        // Runs last so the include binds with the profile given to it earlier in this same pass.
        executeBindingsOn(this.additionalFields);
    }

    /**
     * Wraps an already inflated root by delegating to bind with the default binding component.
     */
    public static ActivityAddAutoBinding inflate(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddAutoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, null included, throws instead of
        // casting views from another layout.
        if (!"layout/activity_add_auto_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddAutoBinding(bindingComponent, view);
    }
}
