/*
 * Binds the auto-parts request screen to two sources. An AutoPartsRequestPresenter drives the text
 * fields, both selectors, the parts label and row, and the add-part and save buttons. A CarProfile
 * supplies the expand and info click listeners and is handed on to the included additional-fields
 * binding. Notifications from either source arrive through onFieldChange and become one bit each
 * in mDirtyFlags2. executeBindings takes and clears that word under the lock, rereads only the
 * getters whose masks match, writes the results to the views and rebinds the include last.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.profile.AutoPartsRequestPresenter;
import com.ralvadex.dm.lib.profile.CarProfile;
import com.ralvadex.dm.lib.ui.BaseSelector;
import com.ralvadex.dm.lib.ui.ExpandButton;

public class ActivityAutoPartsBinding extends ViewDataBinding {

    /**
     * Slot 6, the expandContainer frame, hosts the additional-fields include, whose binding object
     * goes to slot 12.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            new ViewDataBinding.IncludedLayouts(17);
    /**
     * Slots 13 to 16 are found by resource id; executeBindings never writes to those four views.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        INCLUDES.setIncludes(6,
            new String[] {"layout_profile_additional_fields"},
            new int[] {12},
            new int[] {R.layout.layout_profile_additional_fields});
        VIEW_IDS.put(R.id.service_title, 13);
        VIEW_IDS.put(R.id.input_vin_layout, 14);
        VIEW_IDS.put(R.id.input_auto_parts_text_layout, 15);
        VIEW_IDS.put(R.id.row_buttons, 16);
    }

    // views
    public final AdditionalFieldsBinding additionalFields;
    public final ExpandButton expandButton;
    public final Button saveButton;
    public final FrameLayout expandContainer;
    public final ImageView infoButton;
    /**
     * Part-description field: enabled, focusable, text and text watcher all come from the
     * presenter.
     */
    public final AppCompatEditText autoPartsInput;
    public final TextInputLayout autoPartsInputLayout;
    /**
     * VIN field, bound from canEditVin, getVin and getVinTextWatcher.
     */
    public final AppCompatEditText vinInput;
    public final TextInputLayout vinInputLayout;
    private final ScrollView rootScroll;
    public final LinearLayout buttonRow;
    /**
     * Bound from the presenter's vehicle getters: canSelectCar, getVehicleClickListener,
     * getVehicleTitle for its text and getTestCarsTitle for its title.
     */
    public final BaseSelector vehicleSelector;
    /**
     * Bound from the presenter's dealer getters: canSelectDealer, getDealerClickListener,
     * getDealerName and getDealersTitle.
     */
    public final BaseSelector partsSelector;
    /**
     * Shown only while isActiveRequest() is true; its click listener comes from
     * getInfoClickListener().
     */
    public final Button addPartButton;
    public final TextView serviceTitle;
    public final TextView partsLabel;
    public final LinearLayout partsRow;
    // variables
    private AutoPartsRequestPresenter autoPartsViewModel;
    /**
     * Supplies only the expand and info listeners here, plus the model handed to the include; it
     * is null until setAutoViewModel runs, and its reads fall back to null until then.
     */
    private CarProfile autoViewModel;
    // one bit per changed property; 0x4000000 requests a full rebind
    private long mDirtyFlags2 = -1L;

    /**
     * Passing 3 reserves observer slot 0 for the include, 1 for the presenter and 2 for the
     * profile, matching the cases in onFieldChange. The trailing invalidateAll makes the first
     * pass bind every view from the variables set by then or from the null defaults.
     */
    public ActivityAutoPartsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, INCLUDES, VIEW_IDS);
        this.additionalFields = (AdditionalFieldsBinding) bindings[12];
        // Links the include to this binding so a rebind the include requests runs through this
        // one.
        setContainedBinding(this.additionalFields);
        this.expandButton = (ExpandButton) bindings[4];
        this.expandButton.setTag(null);
        this.saveButton = (Button) bindings[11];
        this.saveButton.setTag(null);
        this.expandContainer = (FrameLayout) bindings[6];
        this.expandContainer.setTag(null);
        this.infoButton = (ImageView) bindings[5];
        this.infoButton.setTag(null);
        this.autoPartsInput = (AppCompatEditText) bindings[9];
        this.autoPartsInput.setTag(null);
        this.autoPartsInputLayout = (TextInputLayout) bindings[15];
        this.vinInput = (AppCompatEditText) bindings[8];
        this.vinInput.setTag(null);
        this.vinInputLayout = (TextInputLayout) bindings[14];
        this.rootScroll = (ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.buttonRow = (LinearLayout) bindings[16];
        this.vehicleSelector = (BaseSelector) bindings[7];
        this.vehicleSelector.setTag(null);
        this.partsSelector = (BaseSelector) bindings[2];
        this.partsSelector.setTag(null);
        this.addPartButton = (Button) bindings[10];
        this.addPartButton.setTag(null);
        this.serviceTitle = (TextView) bindings[13];
        this.partsLabel = (TextView) bindings[1];
        this.partsLabel.setTag(null);
        this.partsRow = (LinearLayout) bindings[3];
        this.partsRow.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites pending bits with 0x4000000, which every mask in executeBindings contains, so the
     * next pass rereads both sources; the include is invalidated alongside.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags2 = 0x4000000L;
        }
        additionalFields.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending when either this binding or the include has bits set.
        synchronized (this) {
            if (mDirtyFlags2 != 0) {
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
        // Id 46 selects the presenter and 9 the profile; other ids return false so the caller
        // knows the variable is not part of this layout.
        if (46 == variableId) {
            setAutoPartsViewModel((AutoPartsRequestPresenter) variable);
        } else if (9 == variableId) {
            setAutoViewModel((CarProfile) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAutoPartsViewModel(AutoPartsRequestPresenter autoPartsViewModel) {
        // Observer slot 1 now follows the new presenter; with null the old listener is only
        // removed.
        updateRegistration(1, autoPartsViewModel);
        this.autoPartsViewModel = autoPartsViewModel;
        synchronized (this) {
            // 0x2 is in every presenter mask, so a new presenter rereads all twenty-one presenter
            // getters.
            mDirtyFlags2 |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    public void setAutoViewModel(CarProfile autoViewModel) {
        // Slot 2 follows the new profile; 0x4 is shared by the info-listener, expand-listener and
        // include masks, so all three refresh.
        updateRegistration(2, autoViewModel);
        this.autoViewModel = autoViewModel;
        synchronized (this) {
            mDirtyFlags2 |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes each notification by observer slot; true makes the base class schedule a rebind,
        // false drops it.
        switch (localFieldId) {
            case 0 :
                return onChangeAdditionalFields((com.ralvadex.dm.lib.databinding.AdditionalFieldsBinding) object, fieldId);
            case 1 :
                return onChangeAutoPartsViewModel((AutoPartsRequestPresenter) object, fieldId);
            case 2 :
                return onChangeAutoViewModel((CarProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAdditionalFields(com.ralvadex.dm.lib.databinding.AdditionalFieldsBinding AdditionalFields, int fieldId) {
        // A whole-object change on the include sets 0x1, which no mask in executeBindings tests,
        // so the resulting pass only reaches executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeAutoPartsViewModel(AutoPartsRequestPresenter AutoPartsViewModel, int fieldId) {
        // Id 0 means every presenter property changed and is handled like a new presenter.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x2L;
                }
                return true;
        }
        else if (fieldId == 72) {
            // Each later id owns one bit. Worked case: id 72 sets 0x8; in the next pass only mask
            // 0x400000a contains it, so getStateText() is called and partsLabel's text is set,
            // with no other presenter getter run.
            synchronized (this) {
                    mDirtyFlags2 |= 0x8L;
                }
                return true;
        }
        else if (fieldId == 73) {
            // Id 73 sets 0x10 for partsLabel's visibility, kept apart from its text so either can
            // change alone.
            synchronized (this) {
                    mDirtyFlags2 |= 0x10L;
                }
                return true;
        }
        else if (fieldId == 62) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x20L;
                }
                return true;
        }
        else if (fieldId == 61) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x40L;
                }
                return true;
        }
        else if (fieldId == 80) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x80L;
                }
                return true;
        }
        else if (fieldId == 82) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x100L;
                }
                return true;
        }
        else if (fieldId == 3) {
            // Id 3 sets 0x200, the partsRow visibility bit read through hasRequestId().
            synchronized (this) {
                    mDirtyFlags2 |= 0x200L;
                }
                return true;
        }
        else if (fieldId == 64) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x400L;
                }
                return true;
        }
        else if (fieldId == 63) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x800L;
                }
                return true;
        }
        else if (fieldId == 18) {
            // Vehicle selector text (18) and title (19) get separate bits 0x1000 and 0x2000.
            synchronized (this) {
                    mDirtyFlags2 |= 0x1000L;
                }
                return true;
        }
        else if (fieldId == 19) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x2000L;
                }
                return true;
        }
        else if (fieldId == 36) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x4000L;
                }
                return true;
        }
        else if (fieldId == 84) {
            // Id 84 sets 0x8000 for the VIN text while 86 below sets 0x10000 for its watcher, so a
            // text update never re-adds the watcher.
            synchronized (this) {
                    mDirtyFlags2 |= 0x8000L;
                }
                return true;
        }
        else if (fieldId == 86) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x10000L;
                }
                return true;
        }
        else if (fieldId == 83) {
            // Id 83 sets 0x20000, which governs the enabled and focus state of the
            // part-description field.
            synchronized (this) {
                    mDirtyFlags2 |= 0x20000L;
                }
                return true;
        }
        else if (fieldId == 20) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x40000L;
                }
                return true;
        }
        else if (fieldId == 4) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x80000L;
                }
                return true;
        }
        else if (fieldId == 66) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x100000L;
                }
                return true;
        }
        else if (fieldId == 65) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x200000L;
                }
                return true;
        }
        else if (fieldId == 22) {
            // The save button's listener (22) and visibility (21) use separate bits 0x400000 and
            // 0x800000.
            synchronized (this) {
                    mDirtyFlags2 |= 0x400000L;
                }
                return true;
        }
        else if (fieldId == 21) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x800000L;
                }
                return true;
        }
        // Ids not listed return false and trigger no rebind.
        return false;
    }
    private boolean onChangeAutoViewModel(CarProfile AutoViewModel, int fieldId) {
        // Profile id 0 reuses the new-profile bit 0x4; only ids 75 and 2, the expand and info
        // listeners, get bits of their own.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x4L;
                }
                return true;
        }
        else if (fieldId == 75) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x1000000L;
                }
                return true;
        }
        else if (fieldId == 2) {
            synchronized (this) {
                    mDirtyFlags2 |= 0x2000000L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and zeroes the field under the lock, so a change during the pass sets a
        // new bit and causes a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags2;
            mDirtyFlags2 = 0;
        }
        int autoPartsViewModelAddPartVisibility = 0;
        int autoPartsViewModelPartsLabelVisibility = 0;
        boolean autoPartsViewModelRequestPartsEnabled = false;
        android.view.View.OnClickListener autoViewModelInfoClickListener = null;
        // Each source is read once so this pass works on one snapshot of it even if a setter runs
        // meanwhile.
        AutoPartsRequestPresenter autoPartsViewModel = this.autoPartsViewModel;
        java.lang.String autoPartsViewModelVehicleSelectorText = null;
        int autoPartsViewModelRequestButtonsVisibility = 0;
        boolean autoPartsViewModelRequestVinEnabled = false;
        int autoPartsViewModelPartsRowVisibility = 0;
        boolean autoPartsViewModelRequestVehicleEnabled = false;
        java.lang.String autoPartsViewModelAutoPartsVinText = null;
        android.view.View.OnClickListener autoPartsViewModelAddPartClickListener = null;
        java.lang.String autoPartsViewModelVehicleSelectorTitle = null;
        CarProfile autoViewModel = this.autoViewModel;
        android.view.View.OnClickListener autoPartsViewModelPartsSelectorClickListener = null;
        java.lang.String autoPartsViewModelPartsSelectorText = null;
        java.lang.String autoPartsViewModelPartsSelectorTitle = null;
        TextWatcher autoPartsViewModelAutoPartsVinTextWatcher = null;
        android.view.View.OnClickListener autoPartsViewModelVehicleSelectorClickListener = null;
        java.lang.String autoPartsViewModelPartsLabelText = null;
        boolean autoPartsViewModelPartsSelectorEnabled = false;
        android.view.View.OnClickListener autoPartsViewModelSaveRequestClickListener = null;
        java.lang.String autoPartsViewModelRequestPartsText = null;
        TextWatcher autoPartsViewModelAutoPartsPartsTextWatcher = null;
        boolean autoPartsViewModelRequestNew = false;
        boolean autoPartsViewModelPartsRowShown = false;
        boolean autoPartsViewModelRequestDetailsVisibility = false;
        boolean autoPartsViewModelRequestVisibility = false;
        android.view.View.OnClickListener autoViewModelExpandClickListener = null;

        // 0x4fffffa covers every presenter bit and full rebind but leaves out 0x1 and 0x4, so
        // include-only or profile-only changes skip every presenter getter.
        if ((dirtyFlags & 0x4fffffaL) != 0) {
            // With a null presenter each string and listener read falls back to null and each
            // other flag to false, which disables both selectors and the VIN field and hides every
            // view bound to a visibility flag.
            if ((dirtyFlags & 0x400000aL) != 0) {
                // read autoPartsViewModel.partsLabelText
                autoPartsViewModelPartsLabelText = (autoPartsViewModel != null) ? autoPartsViewModel.getStateText() : null;
            }
            if ((dirtyFlags & 0x4000022L) != 0) {
                // read autoPartsViewModel.partsSelectorEnabled
                autoPartsViewModelPartsSelectorEnabled = (autoPartsViewModel != null) ? autoPartsViewModel.canSelectDealer() : false;
            }
            if ((dirtyFlags & 0x4400002L) != 0) {
                // read autoPartsViewModel.saveRequestClickListener()
                autoPartsViewModelSaveRequestClickListener = (autoPartsViewModel != null) ? autoPartsViewModel.getSendClickListener() : null;
            }
            if ((dirtyFlags & 0x4040002L) != 0) {
                // read autoPartsViewModel.partsText
                autoPartsViewModelRequestPartsText = (autoPartsViewModel != null) ? autoPartsViewModel.getPartsDescription() : null;
            }
            if ((dirtyFlags & 0x4080002L) != 0) {
                // read autoPartsViewModel.partsTextWatcher
                autoPartsViewModelAutoPartsPartsTextWatcher = (autoPartsViewModel != null) ? autoPartsViewModel.getPartsDescriptionTextWatcher() : null;
            }
            // The flag maps to VISIBLE or GONE, never INVISIBLE; for example isActiveRequest()
            // false gives GONE, so the add-part button takes no layout space.
            if ((dirtyFlags & 0x4200002L) != 0) {
                // read autoPartsViewModel.addPartVisible
                autoPartsViewModelRequestNew = (autoPartsViewModel != null) ? autoPartsViewModel.isActiveRequest() : false;
                // The branch bit set here lands only in the local copy, above 0x4000000;
                // mDirtyFlags2 was already cleared, so it never carries into a later pass.
                if ((dirtyFlags & 0x4200002L) != 0) {
                    if (autoPartsViewModelRequestNew) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                // read autoPartsViewModel.addPartVisible ? View.VISIBLE : View.GONE
                autoPartsViewModelAddPartVisibility = ((autoPartsViewModelRequestNew)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            // partsRow shows only while hasRequestId() is true and is GONE otherwise.
            if ((dirtyFlags & 0x4000202L) != 0) {
                // read autoPartsViewModel.partsRowVisible
                autoPartsViewModelPartsRowShown = (autoPartsViewModel != null) ? autoPartsViewModel.hasRequestId() : false;
                if ((dirtyFlags & 0x4000202L) != 0) {
                    if (autoPartsViewModelPartsRowShown) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // read autoPartsViewModel.partsRowVisible ? View.VISIBLE : View.GONE
                autoPartsViewModelPartsRowVisibility = ((autoPartsViewModelPartsRowShown)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x4001002L) != 0) {
                // read autoPartsViewModel.vehicleSelectorText
                autoPartsViewModelVehicleSelectorText = (autoPartsViewModel != null) ? autoPartsViewModel.getVehicleTitle() : null;
            }
            // saveButton's visibility follows isNewRequest(); its listener is rebound under the
            // separate bit 0x400000.
            if ((dirtyFlags & 0x4800002L) != 0) {
                // read autoPartsViewModel.saveButtonVisible
                autoPartsViewModelRequestDetailsVisibility = (autoPartsViewModel != null) ? autoPartsViewModel.isNewRequest() : false;
                if ((dirtyFlags & 0x4800002L) != 0) {
                    if (autoPartsViewModelRequestDetailsVisibility) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // read autoPartsViewModel.saveButtonVisible ? View.VISIBLE : View.GONE
                autoPartsViewModelRequestButtonsVisibility = ((autoPartsViewModelRequestDetailsVisibility)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x4004002L) != 0) {
                // read autoPartsViewModel.vinInputEnabled
                autoPartsViewModelRequestVinEnabled = (autoPartsViewModel != null) ? autoPartsViewModel.canEditVin() : false;
            }
            // partsLabel is VISIBLE only while hasRequest() is true.
            if ((dirtyFlags & 0x4000012L) != 0) {
                // read autoPartsViewModel.partsLabelVisible
                autoPartsViewModelRequestVisibility = (autoPartsViewModel != null) ? autoPartsViewModel.hasRequest() : false;
                if ((dirtyFlags & 0x4000012L) != 0) {
                    if (autoPartsViewModelRequestVisibility) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // read autoPartsViewModel.partsLabelVisible ? View.VISIBLE : View.GONE
                autoPartsViewModelPartsLabelVisibility = ((autoPartsViewModelRequestVisibility)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x4000402L) != 0) {
                // read autoPartsViewModel.vehicleSelectorEnabled
                autoPartsViewModelRequestVehicleEnabled = (autoPartsViewModel != null) ? autoPartsViewModel.canSelectCar() : false;
            }
            if ((dirtyFlags & 0x4008002L) != 0) {
                // read autoPartsViewModel.vinText
                autoPartsViewModelAutoPartsVinText = (autoPartsViewModel != null) ? autoPartsViewModel.getVin() : null;
            }
            if ((dirtyFlags & 0x4100002L) != 0) {
                // read autoPartsViewModel.addPartClickListener()
                autoPartsViewModelAddPartClickListener = (autoPartsViewModel != null) ? autoPartsViewModel.getInfoClickListener() : null;
            }
            if ((dirtyFlags & 0x4002002L) != 0) {
                // read autoPartsViewModel.vehicleSelectorTitle
                autoPartsViewModelVehicleSelectorTitle = (autoPartsViewModel != null) ? autoPartsViewModel.getTestCarsTitle() : null;
            }
            if ((dirtyFlags & 0x4000042L) != 0) {
                // read autoPartsViewModel.partsSelectorClickListener()
                autoPartsViewModelPartsSelectorClickListener = (autoPartsViewModel != null) ? autoPartsViewModel.getDealerClickListener() : null;
            }
            if ((dirtyFlags & 0x4000082L) != 0) {
                // read autoPartsViewModel.partsSelectorText
                autoPartsViewModelPartsSelectorText = (autoPartsViewModel != null) ? autoPartsViewModel.getDealerName() : null;
            }
            if ((dirtyFlags & 0x4000102L) != 0) {
                // read autoPartsViewModel.partsSelectorTitle
                autoPartsViewModelPartsSelectorTitle = (autoPartsViewModel != null) ? autoPartsViewModel.getDealersTitle() : null;
            }
            // The default is true, so with no presenter the field stays editable. This is the
            // part-description field (binding 9), editable once a vehicle is chosen for a new request.
            if ((dirtyFlags & 0x4020002L) != 0) {
                // read autoPartsViewModel.vehicleEditable
                autoPartsViewModelRequestPartsEnabled = (autoPartsViewModel != null) ? autoPartsViewModel.isVehicleEditable() : true;
            }
            if ((dirtyFlags & 0x4010002L) != 0) {
                // read autoPartsViewModel.vinTextWatcher
                autoPartsViewModelAutoPartsVinTextWatcher = (autoPartsViewModel != null) ? autoPartsViewModel.getVinTextWatcher() : null;
            }
            if ((dirtyFlags & 0x4000802L) != 0) {
                // read autoPartsViewModel.vehicleSelectorClickListener()
                autoPartsViewModelVehicleSelectorClickListener = (autoPartsViewModel != null) ? autoPartsViewModel.getVehicleClickListener() : null;
            }
        }
        // 0x7000004 is the profile bit, both profile-listener bits and full rebind; no presenter
        // bit reaches these getters.
        if ((dirtyFlags & 0x7000004L) != 0) {
            // Worked case: id 2 on the profile sets 0x2000000, which mask 0x6000004 contains and
            // 0x5000004 does not, so only getMoreInfoListener() is read and only infoButton is
            // rebound.
            if ((dirtyFlags & 0x6000004L) != 0) {
                // read autoViewModel.infoClickListener()
                autoViewModelInfoClickListener = (autoViewModel != null) ? autoViewModel.getMoreInfoListener() : null;
            }
            if ((dirtyFlags & 0x5000004L) != 0) {
                // read autoViewModel.expandClickListener()
                autoViewModelExpandClickListener = (autoViewModel != null) ? autoViewModel.getExpandClickListener() : null;
            }
        }
        // The include gets the profile again only on 0x4 or full rebind; the two listener bits
        // alone leave it as it was.
        if ((dirtyFlags & 0x4000004L) != 0) {
            this.additionalFields.setFormViewModel(autoViewModel);
        }
        if ((dirtyFlags & 0x5000004L) != 0) {
            // Goes through CarProfile's static helper rather than a plain setOnClickListener.
            com.ralvadex.dm.lib.profile.CarProfile.setExpandClickListener(this.expandButton, autoViewModelExpandClickListener);
        }
        if ((dirtyFlags & 0x4400002L) != 0) {
            this.saveButton.setOnClickListener(autoPartsViewModelSaveRequestClickListener);
        }
        if ((dirtyFlags & 0x4800002L) != 0) {
            this.saveButton.setVisibility(autoPartsViewModelRequestButtonsVisibility);
        }
        if ((dirtyFlags & 0x6000004L) != 0) {
            this.infoButton.setOnClickListener(autoViewModelInfoClickListener);
        }
        if ((dirtyFlags & 0x4020002L) != 0) {
            // Enabled and both focusable flags move together, so a disabled field can be neither
            // tapped into nor reached by focus.
            this.autoPartsInput.setEnabled(autoPartsViewModelRequestPartsEnabled);
            this.autoPartsInput.setFocusable(autoPartsViewModelRequestPartsEnabled);
            this.autoPartsInput.setFocusableInTouchMode(autoPartsViewModelRequestPartsEnabled);
        }
        if ((dirtyFlags & 0x4040002L) != 0) {
            // Text is written before the watcher is added below, so text set in this pass does not
            // reach a watcher attached in the same pass; the library adapter also skips the write
            // when the text is unchanged.
            TextViewBindingAdapter.setText(this.autoPartsInput, autoPartsViewModelRequestPartsText);
        }
        if ((dirtyFlags & 0x4080002L) != 0) {
            this.autoPartsInput.addTextChangedListener(autoPartsViewModelAutoPartsPartsTextWatcher);
        }
        if ((dirtyFlags & 0x4004002L) != 0) {
            // Same enabled and focusable pairing as the part-description field.
            this.vinInput.setEnabled(autoPartsViewModelRequestVinEnabled);
            this.vinInput.setFocusable(autoPartsViewModelRequestVinEnabled);
        }
        if ((dirtyFlags & 0x4008002L) != 0) {
            TextViewBindingAdapter.setText(this.vinInput, autoPartsViewModelAutoPartsVinText);
        }
        if ((dirtyFlags & 0x4010002L) != 0) {
            // As with the parts field, the watcher is attached after the VIN text is written.
            this.vinInput.addTextChangedListener(autoPartsViewModelAutoPartsVinTextWatcher);
        }
        if ((dirtyFlags & 0x4000402L) != 0) {
            this.vehicleSelector.setEnabled(autoPartsViewModelRequestVehicleEnabled);
        }
        if ((dirtyFlags & 0x4000802L) != 0) {
            this.vehicleSelector.setOnClickListener(autoPartsViewModelVehicleSelectorClickListener);
        }
        if ((dirtyFlags & 0x4001002L) != 0) {
            // Selector text and title go through the presenter's static helpers rather than direct
            // view calls.
            com.ralvadex.dm.lib.profile.AutoPartsRequestPresenter.setSelectorText(this.vehicleSelector, autoPartsViewModelVehicleSelectorText);
        }
        if ((dirtyFlags & 0x4002002L) != 0) {
            com.ralvadex.dm.lib.profile.AutoPartsRequestPresenter.setSelectorTitle(this.vehicleSelector, autoPartsViewModelVehicleSelectorTitle);
        }
        if ((dirtyFlags & 0x4000022L) != 0) {
            this.partsSelector.setEnabled(autoPartsViewModelPartsSelectorEnabled);
        }
        if ((dirtyFlags & 0x4000042L) != 0) {
            this.partsSelector.setOnClickListener(autoPartsViewModelPartsSelectorClickListener);
        }
        if ((dirtyFlags & 0x4000082L) != 0) {
            com.ralvadex.dm.lib.profile.AutoPartsRequestPresenter.setSelectorText(this.partsSelector, autoPartsViewModelPartsSelectorText);
        }
        if ((dirtyFlags & 0x4000102L) != 0) {
            com.ralvadex.dm.lib.profile.AutoPartsRequestPresenter.setSelectorTitle(this.partsSelector, autoPartsViewModelPartsSelectorTitle);
        }
        if ((dirtyFlags & 0x4100002L) != 0) {
            // This listener comes from the presenter, while infoButton's comes from the profile.
            this.addPartButton.setOnClickListener(autoPartsViewModelAddPartClickListener);
        }
        if ((dirtyFlags & 0x4200002L) != 0) {
            this.addPartButton.setVisibility(autoPartsViewModelAddPartVisibility);
        }
        if ((dirtyFlags & 0x400000aL) != 0) {
            TextViewBindingAdapter.setText(this.partsLabel, autoPartsViewModelPartsLabelText);
        }
        if ((dirtyFlags & 0x4000012L) != 0) {
            this.partsLabel.setVisibility(autoPartsViewModelPartsLabelVisibility);
        }
        if ((dirtyFlags & 0x4000202L) != 0) {
            this.partsRow.setVisibility(autoPartsViewModelPartsRowVisibility);
        }
        // Runs last so the include binds with the profile set by setFormViewModel earlier in this
        // same pass.
        executeBindingsOn(this.additionalFields);
    }

    /**
     * Wraps an already inflated root by delegating to bind with the default binding component.
     */
    public static ActivityAutoPartsBinding inflate(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAutoPartsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root whose tag is not this layout's marker, null included, throws instead of mapping
        // views from another layout.
        if (!"layout/activity_auto_parts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAutoPartsBinding(bindingComponent, view);
    }
}
