/*
 * Binds one CarProfile form model to a layout of profile fields. It pulls 23 views out of the
 * layout, tracks which model values are stale in the mDirtyFlags bit mask, and on each rebind
 * pushes the stale values into the views. Those values are texts, visibilities, text watchers,
 * click listeners, spinner adapters, spinner selections and item-selected listeners. Setting the
 * model, or a property change the model reports, ORs bits into the mask and schedules
 * executeBindings. That method snapshots and clears the mask under the lock, calls only the
 * getters whose masks intersect it, and then applies the results. Bit 0x1 stands for the model
 * object itself, bit 0x4000000 for a full invalidation, and bits 0x2 through 0x2000000 for single
 * properties.
 */
package com.ralvadex.dm.lib.databinding;

import android.text.Spannable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.DateOption;
import com.ralvadex.dm.lib.adapters.DropdownOption;
import com.ralvadex.dm.lib.profile.CarProfile;

public class AdditionalFieldsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry no binding expression are located by resource id instead of by tag; each id
     * maps to a fixed slot (18 to 22) of the array that mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rowMileage, 18);
        sViewsWithIds.put(R.id.textMileageLable, 19);
        sViewsWithIds.put(R.id.rowNumber, 20);
        sViewsWithIds.put(R.id.textCTC, 21);
        sViewsWithIds.put(R.id.textDateInspectionLable, 22);
    }

    public final EditText ctcInput;
    public final TextView ctcLabel;
    public final EditText dateInput;
    public final LinearLayout dateInspectionInput;
    public final TextView dateInspectionLabel;
    public final TextView dateLabel;
    public final TextView locationText;
    public final TextView mileageLabel;
    public final EditText notesInput;
    public final EditText numberInput;
    public final LinearLayout odometrInput;
    public final TextView ownerText;
    /**
     * Slot 0 is the layout root; it is kept only so its binding tag can be cleared.
     */
    private final LinearLayout rowContainer;
    public final LinearLayout rowDate;
    public final LinearLayout rowLocation;
    public final LinearLayout rowMileage;
    public final LinearLayout rowNumber;
    public final LinearLayout rowStatus;
    public final LinearLayout rowType;
    public final Spinner statusSpinner;
    public final TextView statusText;
    public final Spinner typeSpinner;
    public final TextView typeText;
    /**
     * Held while registered on local field 0, so the model's property notifications reach
     * onFieldChange.
     */
    private CarProfile formViewModel;
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces that with 0x4000000
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public AdditionalFieldsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable slots this binding can register; only slot
        // 0 is used, for the form model.
        super(bindingComponent, root, 1);
        // mapBindings fills a 23-entry array with the views it finds by their binding tags plus
        // the five views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.ctcInput = (EditText) bindings[13];
        // Clearing the lookup tag frees View.setTag for other code; the five views found by id
        // (slots 18 to 22) keep their tags untouched.
        this.ctcInput.setTag(null);
        this.ctcLabel = (TextView) bindings[21];
        this.dateInput = (EditText) bindings[11];
        this.dateInput.setTag(null);
        this.dateInspectionInput = (LinearLayout) bindings[16];
        this.dateInspectionInput.setTag(null);
        this.dateInspectionLabel = (TextView) bindings[22];
        this.dateLabel = (TextView) bindings[17];
        this.dateLabel.setTag(null);
        this.locationText = (TextView) bindings[10];
        this.locationText.setTag(null);
        this.mileageLabel = (TextView) bindings[19];
        this.notesInput = (EditText) bindings[9];
        this.notesInput.setTag(null);
        this.numberInput = (EditText) bindings[1];
        this.numberInput.setTag(null);
        this.odometrInput = (LinearLayout) bindings[12];
        this.odometrInput.setTag(null);
        this.ownerText = (TextView) bindings[8];
        this.ownerText.setTag(null);
        this.rowContainer = (LinearLayout) bindings[0];
        this.rowContainer.setTag(null);
        this.rowDate = (LinearLayout) bindings[14];
        this.rowDate.setTag(null);
        this.rowLocation = (LinearLayout) bindings[7];
        this.rowLocation.setTag(null);
        this.rowMileage = (LinearLayout) bindings[18];
        this.rowNumber = (LinearLayout) bindings[20];
        this.rowStatus = (LinearLayout) bindings[3];
        this.rowStatus.setTag(null);
        this.rowType = (LinearLayout) bindings[5];
        this.rowType.setTag(null);
        this.statusSpinner = (Spinner) bindings[4];
        this.statusSpinner.setTag(null);
        this.statusText = (TextView) bindings[15];
        this.statusText.setTag(null);
        this.typeSpinner = (Spinner) bindings[6];
        this.typeSpinner.setTag(null);
        this.typeText = (TextView) bindings[2];
        this.typeText.setTag(null);
        // Stores this binding on the root view so the binding can later be recovered from that
        // view.
        setRootTag(root);
        // Queues the first pass; with bit 0x4000000 set, every setter in executeBindings fires
        // once, including setCapsFilter.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the mask, because 0x4000000 is part of every mask executeBindings
     * tests, so it alone forces a full refresh.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 9 belongs to this layout; other ids return false so the caller can tell the
     * variable was not taken. A value of the wrong type fails at the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setFormViewModel((CarProfile) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFormViewModel(CarProfile formViewModel) {
        // Moves the observer from the previous model to the new one, or drops it when null is
        // passed. This must happen before the field is replaced so later notifications carry the
        // current object.
        updateRegistration(0, formViewModel);
        this.formViewModel = formViewModel;
        synchronized (this) {
            // Bit 0x1 is part of every getter mask, so swapping the model re-reads all 25 values
            // on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (the form model) is ever registered, so every other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onFormChanged((CarProfile) object, fieldId);
        }
        return false;
    }

    /**
     * Translates a model property id into one dirty bit. A true return makes the base class
     * schedule a rebind, while an id that is not listed returns false and triggers nothing. For
     * example, id 43 sets 0x2, and the only mask containing 0x2 is 0x4000003, so just
     * getMileageText is re-read and numberInput's text reset.
     */
    private boolean onFormChanged(CarProfile formViewModel, int fieldId) {
        // Id 0 is the whole-object change notification, so it dirties everything, just like
        // setting a new model.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 43) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 45) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 28) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 26) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 76) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 78) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 77) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 87) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 85) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 84) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 86) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 59) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 33) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        } else if (fieldId == 53) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: texts and listeners become null,
        // visibilities 0 (View.VISIBLE) and spinner positions 0.
        int transmissionPosition = 0;
        String formViewModelCtcNumber = null;
        android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected formViewModelTransmissionBinding = null;
        DropdownOption formViewModelCreateEngineAdapter = null;
        int formViewModelCtcVisibility = 0;
        TextWatcher formViewModelRegNumberWatcher = null;
        int formViewModelTransmissionVisibility = 0;
        String formViewModelRegNumber = null;
        String formViewModelLastDealerVisitText = null;
        TextWatcher formViewModelMileageWatcher = null;
        TextWatcher formViewModelCtcWatcher = null;
        View.OnClickListener formViewModelStartupDateClickListener = null;
        android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected formViewModelEngineTypeBinding = null;
        View.OnClickListener formViewModelLastDealerDateClickListener = null;
        Spannable formViewModelVinLabel = null;
        TextWatcher formViewModelVinWatcher = null;
        CarProfile formViewModel = this.formViewModel;
        int formViewModelEngineVisibility = 0;
        DateOption formViewModelTransmissionAdapter = null;
        Spannable formViewModelNumberLabel = null;
        String formViewModelStartupDateText = null;
        String formViewModelVin = null;
        int formViewModelMileageVisibility = 0;
        String formViewModelLastMileageUpdateText = null;
        int formViewModelEnginePosition = 0;
        String formViewModelMileageText = null;

        // 0x7ffffff spans all 27 used bits; an empty mask skips every getter.
        if ((dirtyFlags & 0x7ffffffL) != 0) {
            if ((dirtyFlags & 0x4000801L) != 0) {

                // With a null model the getter is skipped and the default above is what reaches
                // the view.
                if (formViewModel != null) {
                    // read formViewModel.transmissionPosition
                    transmissionPosition = formViewModel.getTransmissionPosition();
                }
            }
            if ((dirtyFlags & 0x4100001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.ctcNumber
                    formViewModelCtcNumber = formViewModel.getCtcNumber();
                }
            }
            if ((dirtyFlags & 0x4000201L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.transmissionBinding
                    formViewModelTransmissionBinding = formViewModel.getTransmissionBinding();
                }
            }
            if ((dirtyFlags & 0x4000041L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.createEngineAdapter()
                    formViewModelCreateEngineAdapter = formViewModel.createEngineAdapter();
                }
            }
            if ((dirtyFlags & 0x4000011L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.ctcVisibility
                    formViewModelCtcVisibility = formViewModel.getCtcVisibility();
                }
            }
            if ((dirtyFlags & 0x4040001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.regNumberWatcher
                    formViewModelRegNumberWatcher = formViewModel.getRegNumberWatcher();
                }
            }
            if ((dirtyFlags & 0x4080001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.transmissionVisibility
                    formViewModelTransmissionVisibility = formViewModel.getTransmissionVisibility();
                }
            }
            if ((dirtyFlags & 0x4020001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.regNumber
                    formViewModelRegNumber = formViewModel.getRegNumber();
                }
            }
            if ((dirtyFlags & 0x6000001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.lastDealerVisitText
                    formViewModelLastDealerVisitText = formViewModel.getLastDealerVisitText();
                }
            }
            if ((dirtyFlags & 0x4000005L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.mileageWatcher
                    formViewModelMileageWatcher = formViewModel.getMileageWatcher();
                }
            }
            if ((dirtyFlags & 0x4200001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.ctcWatcher
                    formViewModelCtcWatcher = formViewModel.getCtcWatcher();
                }
            }
            if ((dirtyFlags & 0x4400001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.startupDateClickListener
                    formViewModelStartupDateClickListener = formViewModel.getStartupDateClickListener();
                }
            }
            if ((dirtyFlags & 0x4000021L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.engineTypeBinding
                    formViewModelEngineTypeBinding = formViewModel.getEngineTypeBinding();
                }
            }
            // Bit 0x1000000 (property id 16) together with model and full-invalidate bits
            // refreshes only the dealer-date click listener.
            if ((dirtyFlags & 0x5000001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.lastDealerDateClickListener
                    formViewModelLastDealerDateClickListener = formViewModel.getLastDealerDateClickListener();
                }
            }
            if ((dirtyFlags & 0x4002001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.vinLabel
                    formViewModelVinLabel = formViewModel.getVinLabel();
                }
            }
            if ((dirtyFlags & 0x4008001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.vinWatcher
                    formViewModelVinWatcher = formViewModel.getVinWatcher();
                }
            }
            if ((dirtyFlags & 0x4001001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.engineVisibility
                    formViewModelEngineVisibility = formViewModel.getEngineVisibility();
                }


            }
            if ((dirtyFlags & 0x4000401L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.createTransmissionAdapter()
                    formViewModelTransmissionAdapter = formViewModel.createTransmissionAdapter();
                }
            }
            if ((dirtyFlags & 0x4010001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.numberLabel
                    formViewModelNumberLabel = formViewModel.getNumberLabel();
                }
            }
            if ((dirtyFlags & 0x4800001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.startupDateText
                    formViewModelStartupDateText = formViewModel.getStartupDateText();
                }
            }
            if ((dirtyFlags & 0x4004001L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.vin
                    formViewModelVin = formViewModel.getVin();
                }
            }
            if ((dirtyFlags & 0x4000101L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.mileageVisibility
                    formViewModelMileageVisibility = formViewModel.getMileageVisibility();
                }
            }
            if ((dirtyFlags & 0x4000009L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.lastMileageUpdateText
                    formViewModelLastMileageUpdateText = formViewModel.getLastMileageUpdateText();
                }
            }
            if ((dirtyFlags & 0x4000081L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.enginePosition
                    formViewModelEnginePosition = formViewModel.getEnginePosition();
                }
            }
            if ((dirtyFlags & 0x4000003L) != 0) {


                if (formViewModel != null) {
                    // read formViewModel.mileageText
                    formViewModelMileageText = formViewModel.getMileageText();
                }

            }
        }

        if ((dirtyFlags & 0x4100001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ctcInput, formViewModelCtcNumber);
        }
        // The caps filter depends on no model value, so it is installed only on a full
        // invalidation, not when the model is swapped.
        if ((dirtyFlags & 0x4000000L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.setCapsFilter(this.ctcInput, true);
        }
        if ((dirtyFlags & 0x4200001L) != 0) {
            // This runs whenever the model or the ctcWatcher bit (0x200000) is dirty, handing the
            // current watcher, possibly null, to addTextWatcher.
            com.ralvadex.dm.lib.profile.CarProfile.addTextWatcher(this.ctcInput, formViewModelCtcWatcher);
        }
        // numberInput shows the model's mileageText; its watcher below is refreshed separately
        // under bit 0x4.
        if ((dirtyFlags & 0x4000003L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.numberInput, formViewModelMileageText);
        }
        if ((dirtyFlags & 0x4000005L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.addTextWatcher(this.numberInput, formViewModelMileageWatcher);
        }
        // dateInput is bound to regNumber and its watcher, not to a date value.
        if ((dirtyFlags & 0x4020001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateInput, formViewModelRegNumber);
        }
        if ((dirtyFlags & 0x4040001L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.addTextWatcher(this.dateInput, formViewModelRegNumberWatcher);
        }
        // notesInput carries the vin text and vinWatcher.
        if ((dirtyFlags & 0x4004001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.notesInput, formViewModelVin);
        }
        if ((dirtyFlags & 0x4008001L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.addTextWatcher(this.notesInput, formViewModelVinWatcher);
        }
        // odometrInput's visibility follows transmissionVisibility.
        if ((dirtyFlags & 0x4080001L) != 0) {
            this.odometrInput.setVisibility(formViewModelTransmissionVisibility);
        }
        if ((dirtyFlags & 0x5000001L) != 0) {
            this.dateInspectionInput.setOnClickListener(formViewModelLastDealerDateClickListener);
        }
        if ((dirtyFlags & 0x4400001L) != 0) {
            this.rowDate.setOnClickListener(formViewModelStartupDateClickListener);
        }
        // rowStatus, rowType and rowLocation take their visibility from the ctc, mileage and
        // engine visibility getters respectively.
        if ((dirtyFlags & 0x4000011L) != 0) {
            this.rowStatus.setVisibility(formViewModelCtcVisibility);
        }
        if ((dirtyFlags & 0x4000101L) != 0) {
            this.rowType.setVisibility(formViewModelMileageVisibility);
        }
        if ((dirtyFlags & 0x4001001L) != 0) {
            this.rowLocation.setVisibility(formViewModelEngineVisibility);
        }
        // Within one pass the adapter is installed before the selection, so the engine position is
        // applied against the adapter just set; the item-selected listener follows last.
        if ((dirtyFlags & 0x4000041L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.setSpinnerAdapter(this.statusSpinner, formViewModelCreateEngineAdapter);
        }
        if ((dirtyFlags & 0x4000081L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.setSpinnerSelection(this.statusSpinner, formViewModelEnginePosition);
        }
        if ((dirtyFlags & 0x4000021L) != 0) {
            // Only the item-selected callback is wired; both null arguments leave out a
            // nothing-selected callback and two-way binding.
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.statusSpinner, formViewModelEngineTypeBinding, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected) null, (android.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x4000401L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.setSpinnerAdapter(this.typeSpinner, formViewModelTransmissionAdapter);
        }
        if ((dirtyFlags & 0x4000801L) != 0) {
            com.ralvadex.dm.lib.profile.CarProfile.setSpinnerSelection(this.typeSpinner, transmissionPosition);
        }
        if ((dirtyFlags & 0x4000201L) != 0) {
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.typeSpinner, formViewModelTransmissionBinding, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected) null, (android.databinding.InverseBindingListener) null);
        }
        // dateLabel, statusText, typeText, locationText and ownerText are plain display texts fed
        // from the last-dealer-visit, startup-date, last-mileage-update, number-label and
        // vin-label getters.
        if ((dirtyFlags & 0x6000001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateLabel, formViewModelLastDealerVisitText);
        }
        if ((dirtyFlags & 0x4800001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, formViewModelStartupDateText);
        }
        if ((dirtyFlags & 0x4000009L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, formViewModelLastMileageUpdateText);
        }
        if ((dirtyFlags & 0x4010001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.locationText, formViewModelNumberLabel);
        }
        if ((dirtyFlags & 0x4002001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ownerText, formViewModelVinLabel);
        }

    }

    /**
     * Refuses any view whose tag is not the expected layout tag, throwing RuntimeException with
     * the actual tag, before the constructor ever casts its child views.
     */
    public static AdditionalFieldsBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/layout_profile_additional_fields_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdditionalFieldsBinding(bindingComponent, view);
    }
}
