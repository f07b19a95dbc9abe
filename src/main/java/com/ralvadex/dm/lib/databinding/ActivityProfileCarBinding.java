/*
 * Binds a car profile screen from one observable CarProfile variable. The screen holds order and
 * owner sections, a title text, vendor, model and year spinners, and an included additional-fields
 * form. Each observed car property sets its own bit in the shared dirtyFlags mask. Bit 2 stands
 * for the whole car and 8192 for a full invalidation. Setters and change callbacks only set bits
 * and request a rebind. executeBindings then takes and clears the mask, reads from the car only
 * the values whose bit group is set, and applies each value to its view under that same group
 * mask.
 */
package com.ralvadex.dm.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.CarYearAdapter;
import com.ralvadex.dm.lib.adapters.ModelAdapter;
import com.ralvadex.dm.lib.profile.CarProfile;
import com.ralvadex.dm.lib.ui.ImageViewWithOverlay;
import com.ralvadex.dm.lib.ui.ServiceBookButton;

public class ActivityProfileCarBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(19);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The alarm container in slot 8 includes the additional-fields layout, and that binding
        // lands in slot 10.
        sIncludes.setIncludes(8, new String[]{"layout_profile_additional_fields"}, new int[]{10}, new int[]{R.layout.layout_profile_additional_fields});
        // Views found by id take slots 9 and 11 to 18. The other slots come from tagged views and
        // the include.
        sViewsWithIds.put(com.ralvadex.dm.kmr.R.id.license_alarm, 9);
        sViewsWithIds.put(R.id.carPhotoCar, 11);
        sViewsWithIds.put(R.id.textMessage, 12);
        sViewsWithIds.put(R.id.orders, 13);
        sViewsWithIds.put(com.ralvadex.dm.kmr.R.id.ActivityProfileCar_ServiceBookButton, 14);
        sViewsWithIds.put(R.id.table, 15);
        sViewsWithIds.put(R.id.rowVendor, 16);
        sViewsWithIds.put(R.id.rowModel, 17);
        sViewsWithIds.put(R.id.rowYearRelease, 18);
    }

    public final ServiceBookButton serviceBookButton;
    public final AdditionalFieldsBinding additionalFields;
    public final ImageViewWithOverlay carPhoto;
    public final FrameLayout alarmContainer;
    public final Button orderButton;
    public final View licenseAlarm;
    public final TextView ordersText;
    public final LinearLayout ownerLayout;
    public final LinearLayout modelRow;
    public final LinearLayout vendorRow;
    public final LinearLayout yearRow;
    public final Spinner modelSpinner;
    public final Spinner vendorSpinner;
    public final Spinner yearSpinner;
    public final LinearLayout tableLayout;
    public final TextView messageText;
    private final ScrollView scrollView;
    private final LinearLayout contentLayout;
    private final TextView titleText;
    private CarProfile car;
    /**
     * Every bit starts set until the constructor's invalidateAll replaces the mask with 8192.
     */
    private long dirtyFlags = -1;

    public ActivityProfileCarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are two observed slots: 0 reports on the additional-fields binding and 1 on the
        // car, as onFieldChange dispatches them.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.serviceBookButton = (ServiceBookButton) bindings[14];
        this.additionalFields = (AdditionalFieldsBinding) bindings[10];
        setContainedBinding(this.additionalFields);
        this.carPhoto = (ImageViewWithOverlay) bindings[11];
        this.alarmContainer = (FrameLayout) bindings[8];
        this.alarmContainer.setTag(null);
        this.orderButton = (Button) bindings[2];
        this.orderButton.setTag(null);
        this.licenseAlarm = (View) bindings[9];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.titleText = (TextView) bindings[6];
        this.titleText.setTag(null);
        this.ordersText = (TextView) bindings[13];
        this.ownerLayout = (LinearLayout) bindings[3];
        this.ownerLayout.setTag(null);
        this.modelRow = (LinearLayout) bindings[17];
        this.vendorRow = (LinearLayout) bindings[16];
        this.yearRow = (LinearLayout) bindings[18];
        this.modelSpinner = (Spinner) bindings[5];
        this.modelSpinner.setTag(null);
        this.vendorSpinner = (Spinner) bindings[4];
        this.vendorSpinner.setTag(null);
        this.yearSpinner = (Spinner) bindings[7];
        this.yearSpinner.setTag(null);
        this.tableLayout = (LinearLayout) bindings[15];
        this.messageText = (TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Every mask in executeBindings contains 8192, so this
            // bit alone rebinds every view, and finer pending bits become redundant.
            dirtyFlags = 8192;
        }
        additionalFields.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
        if (9 == variableId) {
            setCar((CarProfile) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCar(CarProfile car) {
        // Observation moves to the new car in slot 1, so its property changes arrive in
        // onChangeCar.
        updateRegistration(1, car);
        this.car = car;
        synchronized (this) {
            // Every car mask in executeBindings contains bit 2, so a new car refreshes all
            // car-driven views and the included form.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAdditionalFields((AdditionalFieldsBinding) object, fieldId);
            case 1:
                return onChangeCar((CarProfile) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAdditionalFields(AdditionalFieldsBinding object, int fieldId) {
        // Field id 0 stands for a change of the whole object.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    // Maps each changed property id of the car to its own dirty bit.
    private boolean onChangeCar(CarProfile object, int fieldId) {
        // The property ids map to bits as follows. 41 gives 4 for the order button and 68 gives 8
        // for owner visibility. 5 gives 16 for the brand listener, 47 gives 32 for the model
        // listener, 49 gives 64 for the model adapter and 48 gives 128 for the model position. 89
        // gives 256 for the year label, 88 gives 512 for year clickability, 90 gives 1024 for the
        // year listener, 92 gives 2048 for the year adapter and 91 gives 4096 for the year
        // position.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 41) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 68) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 89) {
            synchronized (this) {
                dirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 88) {
            synchronized (this) {
                dirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 90) {
            synchronized (this) {
                dirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == 92) {
            synchronized (this) {
                dirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == 91) {
            synchronized (this) {
                dirtyFlags |= 4096;
            }
            return true;
        }
        // Unknown property ids leave the flags untouched and report no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing under the lock means a change during this pass sets fresh bits
            // for the next pass instead of being lost.
            this.dirtyFlags = 0;
        }
        int carYearReleasePosition = 0;
        CarYearAdapter yearReleaseAdapterCarYearReleaseAdapter = null;
        boolean yearReleaseEnableCarYearReleaseEnable1 = false;
        android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected carModelBinding = null;
        android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected carYearBinding = null;
        ModelAdapter modelsAdapterCarModelsAdapter = null;
        String carYearReleaseLabel = null;
        android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected carBrandBinding = null;
        final CarProfile car = this.car;
        // 0 equals View.VISIBLE, so with a null car the owner section stays visible.
        int carOwnerVisibleViewGONEViewVISIBLE = 0;
        int carModelPosition;
        int carOrderButtonVisibleViewGONEViewVISIBLE;
        // 16382 is every bit except 1, so a change reported only for the additional-fields binding
        // reads nothing from the car.
        if ((dirtyFlags & 16382) != 0) {
            if ((dirtyFlags & 8198) != 0) {
                boolean carOrderButtonVisible;
                // With a null car the value is false, which hides the order button.
                if (car != null) {
                    carOrderButtonVisible = car.isOrderButtonVisible();
                } else {
                    carOrderButtonVisible = false;
                }
                if ((dirtyFlags & 8198) != 0) {
                    if (carOrderButtonVisible) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                }
                carOrderButtonVisibleViewGONEViewVISIBLE = carOrderButtonVisible ? View.VISIBLE : View.GONE;
            } else {
                carOrderButtonVisibleViewGONEViewVISIBLE = 0;
            }
            // 12290 = 8192 | 4096 | 2, the year position, which stays 0 when there is no car.
            if ((dirtyFlags & 12290) != 0) {
                if (car != null) {
                    carYearReleasePosition = car.getYearPosition();
                }
            }
            // 10242 = 8192 | 2048 | 2. A new year adapter is requested each time this group is
            // dirty, and it stays null when there is no car.
            if ((dirtyFlags & 10242) != 0) {
                if (car != null) {
                    yearReleaseAdapterCarYearReleaseAdapter = car.createYearAdapter();
                }
            }
            // 8706 = 8192 | 512 | 2. With a null car it stays false, so the year spinner becomes
            // unclickable.
            if ((dirtyFlags & 8706) != 0) {
                if (car != null) {
                    yearReleaseEnableCarYearReleaseEnable1 = car.getYearReleaseEnable();
                }
            }
            // 8226 = 8192 | 32 | 2, the model listener.
            if ((dirtyFlags & 8226) != 0) {
                if (car != null) {
                    carModelBinding = car.getModelBinding();
                }
            }
            // 9218 = 8192 | 1024 | 2, the year listener.
            if ((dirtyFlags & 9218) != 0) {
                if (car != null) {
                    carYearBinding = car.getYearBinding();
                }
            }
            // 8258 = 8192 | 64 | 2. A fresh model adapter is requested whenever this group is
            // dirty.
            if ((dirtyFlags & 8258) != 0) {
                if (car != null) {
                    modelsAdapterCarModelsAdapter = car.createModelAdapter();
                }
            }
            // 8450 = 8192 | 256 | 2, the year label, which the title text later shows. It is null
            // when there is no car.
            if ((dirtyFlags & 8450) != 0) {
                if (car != null) {
                    carYearReleaseLabel = car.getYearReleaseLabel();
                }
            }
            // 8210 = 8192 | 16 | 2, the brand listener attached to the vendor spinner.
            if ((dirtyFlags & 8210) != 0) {
                if (car != null) {
                    carBrandBinding = car.getBrandBinding();
                }
            }
            // 8202 = 8192 | 8 | 2. A moderated VIN hides the owner section.
            if ((dirtyFlags & 8202) != 0) {
                if (car != null) {
                    carOwnerVisibleViewGONEViewVISIBLE = car.isVinModerated() ? View.GONE : View.VISIBLE;
                }
            }
            // 8322 = 8192 | 128 | 2, the model position. Otherwise it stays 0, but it is only
            // applied under the same mask.
            if ((dirtyFlags & 8322) != 0 && car != null) {
                carModelPosition = car.getModelPosition();
            } else {
                carModelPosition = 0;
            }
        } else {
            carOrderButtonVisibleViewGONEViewVISIBLE = 0;
            carModelPosition = 0;
        }
        // 8194 covers only a new car or a full invalidation, so single-property changes do not set
        // the form's variable again.
        if ((dirtyFlags & 8194) != 0) {
            this.additionalFields.setFormViewModel(car);
        }
        if ((dirtyFlags & 8198) != 0) {
            this.orderButton.setVisibility(carOrderButtonVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 8450) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, carYearReleaseLabel);
        }
        if ((dirtyFlags & 8202) != 0) {
            this.ownerLayout.setVisibility(carOwnerVisibleViewGONEViewVISIBLE);
        }
        // In each spinner the adapter is set before the selection. When both groups are dirty, the
        // position is therefore applied after the new adapter is in place.
        if ((dirtyFlags & 8258) != 0) {
            CarProfile.setSpinnerAdapter(this.modelSpinner, modelsAdapterCarModelsAdapter);
        }
        if ((dirtyFlags & 8322) != 0) {
            CarProfile.setSpinnerSelection(this.modelSpinner, carModelPosition);
        }
        if ((dirtyFlags & 8226) != 0) {
            // Null nothing-selected and inverse listeners leave only the item-selected callback
            // attached.
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.modelSpinner, carModelBinding, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected) null, (android.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 8210) != 0) {
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.vendorSpinner, carBrandBinding, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected) null, (android.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 8706) != 0) {
            this.yearSpinner.setClickable(yearReleaseEnableCarYearReleaseEnable1);
        }
        if ((dirtyFlags & 10242) != 0) {
            CarProfile.setSpinnerAdapter(this.yearSpinner, yearReleaseAdapterCarYearReleaseAdapter);
        }
        if ((dirtyFlags & 12290) != 0) {
            CarProfile.setSpinnerSelection(this.yearSpinner, carYearReleasePosition);
        }
        if ((dirtyFlags & 9218) != 0) {
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.yearSpinner, carYearBinding, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected) null, (android.databinding.InverseBindingListener) null);
        }
        // Runs the included form's pending bindings after its variable has been set above.
        executeBindingsOn(additionalFields);
    }

    /**
     * Delegates with the default binding component.
     */
    public static ActivityProfileCarBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityProfileCarBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException that shows the tag
        // found is thrown.
        if (!"layout/activity_profile_car_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProfileCarBinding(bindingComponent, view);
    }
}
