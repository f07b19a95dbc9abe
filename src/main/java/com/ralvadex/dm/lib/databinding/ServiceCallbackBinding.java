/*
 * Shows a department-callback chat card and forwards its button tap. setServiceItem and setHandler
 * store the inputs and set dirty bits. executeBindings fills the title, dealer name and department
 * name and hides a section whose source value is null. _internalCallbackOnClick hands the
 * message's dealer and department to the handler's onDepartmentOrder. All of these share the
 * dirtyFlags mask, guarded by synchronizing on this instance, and the constructor's final
 * invalidateAll makes the first pass attach the click listener.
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
import com.ralvadex.dm.lib.domain.OrderedDepartment;
import com.ralvadex.dm.lib.profile.chat.SpecialAbilityMessage;

public class ServiceCallbackBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout buttonLayout;
    public final TextView buttonText;
    public final TextView headerText;
    public final TextView titleText;
    private DealerChatListener handler;
    private SpecialAbilityMessage serviceItem;
    /**
     * Bit 0x1 marks a new or changed message, 0x2 a new handler and 0x4 a full rebind, with the
     * all-ones start value replaced in the constructor.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout layoutOne;
    private final LinearLayout layoutTwo;
    private final TextView textTwo;
    private final LinearLayout layoutThree;
    private final TextView textThree;
    private final View.OnClickListener clickListener;

    public ServiceCallbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Nine view slots. Slots 7 and 8 are found by the resource ids in the static block and the
        // rest through layout tags, which are cleared after mapping.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.buttonLayout = (LinearLayout) bindings[5];
        this.buttonLayout.setTag(null);
        this.buttonText = (TextView) bindings[8];
        this.headerText = (TextView) bindings[7];
        this.titleText = (TextView) bindings[6];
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
        setRootTag(root);
        // The single callback id 1 routes every tap on buttonLayout to _internalCallbackOnClick.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // A full rebind uses 0x4, which passes both the listener test and the 0x5 content test
            // in executeBindings.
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
        // No mask tested in executeBindings includes 0x2, so swapping the handler leaves the views
        // alone. The tap callback reads this field when the button is pressed.
        this.handler = handler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    public void setServiceItem(SpecialAbilityMessage serviceItem) {
        // Registering under local field id 0 is what lets onFieldChange route this message's
        // change events to onChangeServiceItem.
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
        // A specific property id yields false, so only a whole-object notification rebinds the
        // card.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock keeps bits set by a setter during this pass for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DealerChatListener handler = this.handler;

        OrderedDepartment serviceItemDepartment = null;
        String serviceItemDepartmentName = null;
        SpecialAbilityMessage serviceItem = this.serviceItem;
        int serviceItemDealerTextVisibility = 0;
        String serviceItemDealerText = null;
        String serviceItemTitle = null;
        int serviceItemDepartmentVisibility = 0;
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null message the department, title, dealer name and department name all stay
            // null, so both optional sections turn GONE and the title is cleared.
            if (serviceItem != null) {
                // read serviceItem.department
                serviceItemDepartment = serviceItem.getDepartment();
                // read serviceItem.title
                serviceItemTitle = serviceItem.getTitle();
                // read serviceItem.dealerName
                serviceItemDealerText = serviceItem.getDealerName();
                // read serviceItem.departmentName
                serviceItemDepartmentName = serviceItem.getDepartmentName();
            }
            // layoutThree's visibility follows getDepartment() while its text is
            // getDepartmentName(). For example, a department name with a null department gives
            // hasDepartment false, so the section is set to 8 (GONE) even though textThree still
            // receives the name.
            boolean hasDepartment = serviceItemDepartment != null;
            boolean hasDealerText = serviceItemDealerText != null;
            if((dirtyFlags & 0x5L) != 0) {
                if(hasDepartment) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(hasDealerText) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read serviceItem.department != null ? android.view.View.VISIBLE : android.view.View.GONE
            serviceItemDepartmentVisibility = (hasDepartment) ? (0) : (8);
            // read serviceItem.dealerName != null ? android.view.View.VISIBLE : android.view.View.GONE
            serviceItemDealerTextVisibility = (hasDealerText) ? (0) : (8);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Set only on a full rebind, so message-only passes leave the existing listener in
            // place.
            this.buttonLayout.setOnClickListener(this.clickListener);
        }
        // buttonText and headerText are not written by any pass and keep their layout text.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, serviceItemTitle);
            this.layoutTwo.setVisibility(serviceItemDealerTextVisibility);
            TextViewBindingAdapter.setText(this.textTwo, serviceItemDealerText);
            this.layoutThree.setVisibility(serviceItemDepartmentVisibility);
            TextViewBindingAdapter.setText(this.textThree, serviceItemDepartmentName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        boolean handlerJavaLangObjectNull = false;
        DealerChatListener handler = this.handler;

        boolean serviceItemJavaLangObjectNull = false;
        SpecialAbilityMessage serviceItem = this.serviceItem;



        // The handler is called only when both it and the message are non-null, so an early tap is
        // silently dropped.
        handlerJavaLangObjectNull = (handler) != (null);
        serviceItemJavaLangObjectNull = (serviceItem) != (null);
        if (handlerJavaLangObjectNull) {
            if (serviceItemJavaLangObjectNull) {
                // Dealer and department come from the message at tap time, not from the values
                // last shown.
                handler.onDepartmentOrder(serviceItem.getDealer(), serviceItem.getDepartment());
            }
        }
    }
    public static ServiceCallbackBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not this layout's marker.
        if (!"layout/item_dealer_chat_service_callback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ServiceCallbackBinding(bindingComponent, view);
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_dealer_chat_service_header, 7);
        sViewsWithIds.put(R.id.item_dealer_chat_service_button_linear_text, 8);
    }

}
