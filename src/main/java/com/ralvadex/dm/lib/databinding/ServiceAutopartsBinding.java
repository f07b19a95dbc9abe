/*
 * Shows a parts-request chat card and forwards its button tap. setServiceItem and setHandler store
 * the two inputs and set dirty bits. executeBindings turns the message into texts plus one
 * VISIBLE/GONE value per optional section, and _internalCallbackOnClick passes the message's
 * dealer, vehicle, VIN and description to the handler. The dirtyFlags mask, guarded by
 * synchronizing on this instance, is the only state these paths share. The constructor calls
 * invalidateAll last so the first pass wires the click listener and fills every view.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.DealerChatAdapter.DealerChatListener;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.profile.chat.SpecialAbilityMessage;

public class ServiceAutopartsBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout buttonLayout;
    public final TextView buttonText;
    public final TextView headerText;
    public final TextView titleText;
    private DealerChatListener vehicleHandler;
    private SpecialAbilityMessage serviceItem;
    /**
     * Bit 0x1 marks a new or changed message, 0x2 a new handler and 0x4 a full rebind. Higher bits
     * are only ever set on the local copy inside executeBindings.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout layoutOne;
    private final LinearLayout layoutTwo;
    private final TextView textTwo;
    private final LinearLayout layoutThree;
    private final TextView textThree;
    private final LinearLayout layoutFour;
    private final TextView textFour;
    private final LinearLayout layoutFive;
    private final TextView textFive;
    private final View.OnClickListener clickListener;

    public ServiceAutopartsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Thirteen view slots. Slots 11 and 12 come from the resource ids in the static block and
        // the rest from layout tags, which are cleared once read.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.buttonLayout = (LinearLayout) bindings[9];
        this.buttonLayout.setTag(null);
        this.buttonText = (TextView) bindings[12];
        this.headerText = (TextView) bindings[11];
        this.titleText = (TextView) bindings[10];
        this.titleText.setTag(null);
        this.layoutOne = (LinearLayout) bindings[0];
        this.layoutOne.setTag(null);
        this.layoutTwo = (LinearLayout) bindings[1];
        this.layoutTwo.setTag(null);
        this.textTwo = (TextView) bindings[2];
        this.textTwo.setTag(null);
        this.layoutThree = (LinearLayout) bindings[3];
        this.layoutThree.setTag(null);
        this.textThree = (TextView) bindings[4];
        this.textThree.setTag(null);
        this.layoutFour = (LinearLayout) bindings[5];
        this.layoutFour.setTag(null);
        this.textFour = (TextView) bindings[6];
        this.textFour.setTag(null);
        this.layoutFive = (LinearLayout) bindings[7];
        this.layoutFive.setTag(null);
        this.textFive = (TextView) bindings[8];
        this.textFive.setTag(null);
        setRootTag(root);
        // One listener instance with callback id 1 sends every tap on buttonLayout to
        // _internalCallbackOnClick.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x4 passes both the 0x4 and 0x5 tests in executeBindings, so a full rebind attaches
            // the click listener and also rewrites all texts.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (70 == variableId) {
            setHandler((DealerChatListener) variable);
        }
        else if (1 == variableId) {
            setServiceItem((SpecialAbilityMessage) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(DealerChatListener handler) {
        // Bit 0x2 is outside every mask executeBindings tests, so a new handler changes no view.
        // The click callback reads this field at tap time instead.
        this.vehicleHandler = handler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    public void setServiceItem(SpecialAbilityMessage serviceItem) {
        // Registers the message under local field id 0 so its whole-object change events reach
        // onChangeServiceItem.
        updateRegistration(0, serviceItem);
        this.serviceItem = serviceItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeServiceItem((SpecialAbilityMessage) object, fieldId);
        }
        return false;
    }
    private boolean onChangeServiceItem(SpecialAbilityMessage ServiceItem, int fieldId) {
        // field id 0 stands for "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // A notification for a single property id returns false and does not rebind the card.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy is taken and cleared under the lock so bits set by a concurrent setter
            // survive for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DealerChatListener handler = this.vehicleHandler;

        String serviceItemDescription = null;
        String serviceItemTitle = null;
        int serviceItemDescriptionVisibility = 0;
        String serviceItemVin = null;
        int serviceItemVehicleVisibility = 0;
        int serviceItemVinVisibility = 0;
        SpecialAbilityMessage serviceItem = this.serviceItem;
        String serviceItemDealerName = null;
        String serviceItemVehicleModel = null;
        int serviceItemDealerVisibility = 0;
        if ((dirtyFlags & 0x5L) != 0) {
            UserVehicle serviceItemVehicle;
            // A null message leaves every string and the vehicle null. All four optional sections
            // below then become GONE and the title is cleared.
            if (serviceItem != null) {
                // read serviceItem.description
                serviceItemDescription = serviceItem.getAutoPartsDescription();
                // read serviceItem.vehicle
                serviceItemVehicle = serviceItem.getVehicle();
                // read serviceItem.title
                serviceItemTitle = serviceItem.getTitle();
                // read serviceItem.vin
                serviceItemVin = serviceItem.getVin();
                // read serviceItem.dealerName
                serviceItemDealerName = serviceItem.getDealerName();
                // read serviceItem.vehicleModel
                serviceItemVehicleModel = serviceItem.getVehicleName();
            }
            else {
                serviceItemVehicle = null;
            }
            // Example: a message with VIN "X" and no description, vehicle or dealer name gives
            // hasVin true, so layoutThree gets 0 (VISIBLE) and shows "X". layoutTwo, layoutFour
            // and layoutFive get 8 (GONE).
            boolean hasDescription = serviceItemDescription != null;
            // layoutTwo's visibility follows getVehicle() while its text comes from
            // getVehicleName(), so a vehicle name without a vehicle object stays hidden.
            boolean hasVehicle = serviceItemVehicle != null;
            boolean hasVin = serviceItemVin != null;
            boolean hasDealerName = serviceItemDealerName != null;
            if((dirtyFlags & 0x5L) != 0) {
                if(hasDescription) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(hasVehicle) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(hasVin) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(hasDealerName) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // read serviceItem.description != null ? android.view.View.VISIBLE : android.view.View.GONE
            serviceItemDescriptionVisibility = (hasDescription) ? (0) : (8);
            // read serviceItem.vehicle != null ? android.view.View.VISIBLE : android.view.View.GONE
            serviceItemVehicleVisibility = (hasVehicle) ? (0) : (8);
            // read serviceItem.vin != null ? android.view.View.VISIBLE : android.view.View.GONE
            serviceItemVinVisibility = (hasVin) ? (0) : (8);
            // read serviceItem.dealerName != null ? android.view.View.VISIBLE : android.view.View.GONE
            serviceItemDealerVisibility = (hasDealerName) ? (0) : (8);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on a full rebind and stays on the button through later
            // message-only passes.
            this.buttonLayout.setOnClickListener(this.clickListener);
        }
        // buttonText and headerText are never written here, so they keep their layout text unless
        // a caller changes them through the public fields.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, serviceItemTitle);
            this.layoutTwo.setVisibility(serviceItemVehicleVisibility);
            TextViewBindingAdapter.setText(this.textTwo, serviceItemVehicleModel);
            this.layoutThree.setVisibility(serviceItemVinVisibility);
            TextViewBindingAdapter.setText(this.textThree, serviceItemVin);
            this.layoutFour.setVisibility(serviceItemDealerVisibility);
            TextViewBindingAdapter.setText(this.textFour, serviceItemDealerName);
            this.layoutFive.setVisibility(serviceItemDescriptionVisibility);
            TextViewBindingAdapter.setText(this.textFive, serviceItemDescription);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        boolean handlerJavaLangObjectNull = false;
        DealerChatListener handler = this.vehicleHandler;

        boolean serviceItemJavaLangObjectNull = false;
        SpecialAbilityMessage serviceItem = this.serviceItem;



        // Nothing is sent unless both a handler and a message are present, so a tap before both
        // setters have run is ignored. callbackId is not checked because this class creates only
        // one callback.
        handlerJavaLangObjectNull = (handler) != (null);
        serviceItemJavaLangObjectNull = (serviceItem) != (null);
        if (handlerJavaLangObjectNull) {
            if (serviceItemJavaLangObjectNull) {
                // All four arguments are read from the message at tap time, not taken from what
                // executeBindings last displayed.
                handler.onServiceRequested(serviceItem.getDealer(), serviceItem.getVehicle(), serviceItem.getVin(), serviceItem.getAutoPartsDescription());
            }
        }
    }
    public static ServiceAutopartsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not this layout's marker.
        if (!"layout/item_dealer_chat_service_autoparts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ServiceAutopartsBinding(bindingComponent, view);
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_dealer_chat_service_header, 11);
        sViewsWithIds.put(R.id.item_dealer_chat_service_button_linear_text, 12);
    }

}
