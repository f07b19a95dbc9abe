/*
 * Binds a SpecialAbilityMessage item model and a DealerChatListener click handler to a chat
 * service item layout. The model supplies the subtitle, plate, model, year, mileage and date
 * texts, and whether each value is null decides if its row is VISIBLE or GONE. One click listener
 * on rootLayout forwards taps to the handler with the model's dealer, vehicle, maintenance and
 * time slot. Bit 0x1 marks the model dirty, 0x2 the handler and 0x4 a full invalidation.
 */
package com.ralvadex.dm.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.DealerChatAdapter.DealerChatListener;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.profile.chat.SpecialAbilityMessage;

public class ChatServiceItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These two views have no binding expression and are found by resource id in slots 13 and
        // 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_dealer_chat_service_header, 13);
        sViewsWithIds.put(R.id.item_dealer_chat_service_button_linear_text, 14);
    }
    public final TextView buttonText;
    public final TextView headerText;
    public final LinearLayout rootLayout;
    public final TextView subtitleText;
    private final LinearLayout vehicleRow;
    private final LinearLayout plateRow;
    private final TextView plateText;
    private final TextView modelText;
    private final LinearLayout yearRow;
    private final TextView yearText;
    private final LinearLayout mileageRow;
    private final TextView mileageText;
    private final LinearLayout dateRow;
    private final TextView dateText;
    private final LinearLayout priceRow;
    /**
     * Built once with callback id 1; it calls back into _internalCallbackOnClick, which reads
     * clickHandler and vehicleViewModel at click time, so replacing either needs no new listener.
     */
    private final android.view.View.OnClickListener onClickListener;
    private DealerChatListener clickHandler;
    private SpecialAbilityMessage vehicleViewModel;
    private long mDirtyFlags = -1L;

    public ChatServiceItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.buttonText = (TextView) bindings[14];
        this.headerText = (TextView) bindings[13];
        this.rootLayout = (LinearLayout) bindings[11];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[12];
        this.subtitleText.setTag(null);
        this.vehicleRow = (LinearLayout) bindings[0];
        this.vehicleRow.setTag(null);
        this.plateRow = (LinearLayout) bindings[1];
        this.plateRow.setTag(null);
        this.plateText = (TextView) bindings[10];
        this.plateText.setTag(null);
        this.modelText = (TextView) bindings[2];
        this.modelText.setTag(null);
        this.yearRow = (LinearLayout) bindings[3];
        this.yearRow.setTag(null);
        this.yearText = (TextView) bindings[4];
        this.yearText.setTag(null);
        this.mileageRow = (LinearLayout) bindings[5];
        this.mileageRow.setTag(null);
        this.mileageText = (TextView) bindings[6];
        this.mileageText.setTag(null);
        this.dateRow = (LinearLayout) bindings[7];
        this.dateRow.setTag(null);
        this.dateText = (TextView) bindings[8];
        this.dateText.setTag(null);
        this.priceRow = (LinearLayout) bindings[9];
        this.priceRow.setTag(null);
        setRootTag(root);
        onClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is tested alone only to attach the click listener, and it is part of 0x5, so a
            // full invalidation also refreshes every model-driven view.
            mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 70 takes the click handler and id 1 the item model; any other id returns false.
        if (70 == variableId) {
            setClickHandler((DealerChatListener) variable);
        } else if (1 == variableId) {
            setVehicleViewModel((SpecialAbilityMessage) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The handler is not observed, so no registration is needed. Bit 0x2 appears in neither mask
     * that executeBindings tests, so the pass this schedules changes no view; the new handler is
     * used on the next click.
     */
    public void setClickHandler(DealerChatListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    public void setVehicleViewModel(SpecialAbilityMessage vehicleViewModel) {
        // Registers the model on local field 0 so its change notifications reach onVehicleChanged.
        updateRegistration(0, vehicleViewModel);
        this.vehicleViewModel = vehicleViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onVehicleChanged((SpecialAbilityMessage) object, fieldId);
        }
        return false;
    }

    /**
     * Only the whole-object notification (id 0) is acted on; a notification for any single
     * property returns false and schedules no rebind.
     */
    private boolean onVehicleChanged(SpecialAbilityMessage vehicleViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
        String vehicleViewModelDateText = null;
        String vehicleViewModelSubtitleText = null;
        int plateRowVisibility = 0;
        String vehicleViewModelMileageText = null;
        int mileageRowVisibility = 0;
        SpecialAbilityMessage vehicleViewModel = this.vehicleViewModel;
        int dateRowVisibility = 0;
        String vehicleViewModelYearText = null;
        String vehicleViewModelModelText = null;
        int priceRowVisibility = 0;
        int yearRowVisibility = 0;
        String vehicleViewModelPlateText = null;

        // Runs when the model was replaced or reported a change (0x1) or on a full invalidation
        // (0x4).
        if ((dirtyFlags & 0x5L) != 0) {
            UserVehicle vehicleValue;
            if (vehicleViewModel != null) {
                vehicleViewModelDateText = vehicleViewModel.getDateText();
                vehicleValue = vehicleViewModel.getVehicle();
                vehicleViewModelSubtitleText = vehicleViewModel.getSubtitleText();
                vehicleViewModelMileageText = vehicleViewModel.getMileageText();
                vehicleViewModelYearText = vehicleViewModel.getYearText();
                vehicleViewModelModelText = vehicleViewModel.getModelText();
                vehicleViewModelPlateText = vehicleViewModel.getPlateText();
            } else {
                vehicleViewModelPlateText = null;
                vehicleValue = null;
            }
            boolean hasDate = vehicleViewModelDateText != null;
            boolean hasVehicle = vehicleValue != null;
            boolean hasMileage = vehicleViewModelMileageText != null;
            boolean hasYear = vehicleViewModelYearText != null;
            boolean hasPlate = vehicleViewModelPlateText != null;

            // mark which branch each conditional value took
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasDate) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasVehicle) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasMileage) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasYear) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasPlate) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }

            // Row visibility follows value presence: for example, a model with plate text but no
            // vehicle gives plateRow GONE and priceRow VISIBLE, while plateText still shows the
            // plate.
            dateRowVisibility = hasDate ? View.VISIBLE : View.GONE;
            plateRowVisibility = hasVehicle ? View.VISIBLE : View.GONE;
            mileageRowVisibility = hasMileage ? View.VISIBLE : View.GONE;
            yearRowVisibility = hasYear ? View.VISIBLE : View.GONE;
            priceRowVisibility = hasPlate ? View.VISIBLE : View.GONE;
        }


        if ((dirtyFlags & 0x4L) != 0) {
            // The listener depends on no variable, so it is attached only on a full invalidation,
            // which the constructor's first pass provides.
            this.rootLayout.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, vehicleViewModelSubtitleText);
            this.plateRow.setVisibility(plateRowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.plateText, vehicleViewModelPlateText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.modelText, vehicleViewModelModelText);
            this.yearRow.setVisibility(yearRowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yearText, vehicleViewModelYearText);
            this.mileageRow.setVisibility(mileageRowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mileageText, vehicleViewModelMileageText);
            this.dateRow.setVisibility(dateRowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, vehicleViewModelDateText);
            this.priceRow.setVisibility(priceRowVisibility);
        }


    }

    // Listener Callback Methods
    @Override
    public final void _internalCallbackOnClick(int callbackArg0, android.view.View callbackArg1) {
        // clickHandler
        DealerChatListener clickHandler = this.clickHandler;
        // vehicleViewModel
        SpecialAbilityMessage vehicleViewModel = this.vehicleViewModel;
        // clickHandler != null
        boolean clickHandlerJavaLangObjectNull = false;
        // vehicleViewModel != null
        boolean vehicleViewModelJavaLangObjectNull = false;

        // A click does nothing unless both a handler and a model are set; the four arguments are
        // read from the model at click time.
        clickHandlerJavaLangObjectNull = (clickHandler) != (null);
        vehicleViewModelJavaLangObjectNull = (vehicleViewModel) != (null);
        if (clickHandlerJavaLangObjectNull) {
            if (vehicleViewModelJavaLangObjectNull) {

                clickHandler.onMaintenanceBooked(vehicleViewModel.getDealer(), vehicleViewModel.getVehicle(), vehicleViewModel.getMaintenance(), vehicleViewModel.getTimeSlot());
            }
        }
    }

    /**
     * Throws RuntimeException when the view's tag is not this layout's tag, before any child view
     * is cast.
     */
    public static ChatServiceItemBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_dealer_chat_service_to_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChatServiceItemBinding(bindingComponent, view);
    }
}
