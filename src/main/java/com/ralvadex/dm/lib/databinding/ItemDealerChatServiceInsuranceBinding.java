/*
 * Binds one insurance-request chat card: the item's title goes into the name text, and three
 * optional rows each take one string and appear only when that string is non-null. A tap on the
 * service button calls onInsuranceRequest on the presenter with the item's dealer, brand and
 * insurance type. Changes pass through the shared dirtyFlags field: the setters and the item's
 * notifications add bits and request a rebind. executeBindings takes and clears the bits under the
 * lock, and then writes the title, the rows and their visibility together.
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
import com.ralvadex.dm.lib.profile.chat.SpecialAbilityMessage;

public class ItemDealerChatServiceInsuranceBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts includedLayouts;
    /**
     * Places the header and button-text views, which have no binding tag, into slots 9 and 10 by
     * id; executeBindings never changes them.
     */
    private static final SparseIntArray viewIdMap;
    public final LinearLayout serviceButton;
    public final TextView buttonLinearText;
    public final TextView headerText;
    private DealerChatListener presenter;
    /**
     * Bit 1 is the item, bit 2 the presenter, bit 4 a full rebind. Only bits 1 and 4 change views;
     * the presenter is picked up when the button is tapped.
     */
    private long dirtyFlags;
    private final View.OnClickListener clickListener;
    private SpecialAbilityMessage item;
    private final LinearLayout sectionFour;
    private final LinearLayout sectionOne;
    private final LinearLayout sectionThree;
    private final LinearLayout sectionTwo;
    public final TextView nameText;
    private final TextView valueFour;
    private final TextView valueThree;
    private final TextView valueTwo;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.item_dealer_chat_service_header, 9);
        viewIdMap.put(R.id.item_dealer_chat_service_button_linear_text, 10);
    }

    public ItemDealerChatServiceInsuranceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        // Collects 11 slots from the view tree, and each cast below depends on the layout using
        // these same indices.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap);
        this.serviceButton = (LinearLayout) bindings[7];
        this.serviceButton.setTag(null);
        this.buttonLinearText = (TextView) bindings[10];
        this.headerText = (TextView) bindings[9];
        this.nameText = (TextView) bindings[8];
        this.nameText.setTag(null);
        this.sectionFour = (LinearLayout) bindings[5];
        this.sectionFour.setTag(null);
        this.sectionOne = (LinearLayout) bindings[0];
        this.sectionOne.setTag(null);
        this.sectionThree = (LinearLayout) bindings[3];
        this.sectionThree.setTag(null);
        this.sectionTwo = (LinearLayout) bindings[1];
        this.sectionTwo.setTag(null);
        this.valueFour = (TextView) bindings[6];
        this.valueFour.setTag(null);
        this.valueThree = (TextView) bindings[4];
        this.valueThree.setTag(null);
        this.valueTwo = (TextView) bindings[2];
        this.valueTwo.setTag(null);
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        // Runs only after every final view field is assigned, because the pass it schedules writes
        // to all of them.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs: after this only bit 4 is pending, and it covers both
            // item views and the click listener.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (70 == variableId) {
            setPresenter((DealerChatListener) variable);
        } else if (1 == variableId) {
            setItem((SpecialAbilityMessage) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(DealerChatListener presenter) {
        // Sets bit 2, which lies outside the mask of 5 used in executeBindings, so the views stay
        // as they are and only the next tap sees the new presenter.
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    public void setItem(SpecialAbilityMessage item) {
        // Re-points the slot-0 observer at the new item so its later change notifications arrive
        // through onFieldChange; a null item just unregisters.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((SpecialAbilityMessage) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(SpecialAbilityMessage item, int fieldId) {
        // Field id 0 is the only notification that marks the item dirty; any other id returns
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the flags together under the lock keeps bits set by another
            // thread during this pass for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DealerChatListener presenter = this.presenter;
        int sectionThreeVisibility = 0;
        int sectionTwoVisibility = 0;
        String title = null;
        SpecialAbilityMessage item = this.item;
        String dealerName = null;
        String insuranceName = null;
        int sectionFourVisibility = 0;
        String brandName = null;
        // bit 1: item changed, bit 4: full rebind
        if ((5 & dirtyFlags) != 0) {
            // A null item leaves all four strings null, so the title is cleared and all three rows
            // are hidden.
            if (item != null) {
                title = item.getTitle();
                dealerName = item.getDealerName();
                insuranceName = item.getInsuranceName();
                brandName = item.getBrandName();
            }
            // Only null hides a row here, so an empty string still shows its section with blank
            // text.
            boolean dealerNameVisible = dealerName != null;
            boolean insuranceNameVisible = insuranceName != null;
            boolean brandNameVisible = brandName != null;
            if ((5 & dirtyFlags) != 0) {
                if (dealerNameVisible) {
                    dirtyFlags |= 0x100;
                } else {
                    dirtyFlags |= 0x80;
                }
            }
            if ((5 & dirtyFlags) != 0) {
                if (insuranceNameVisible) {
                    dirtyFlags |= 0x40;
                } else {
                    dirtyFlags |= 0x20;
                }
            }
            if ((5 & dirtyFlags) != 0) {
                if (brandNameVisible) {
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so an absent value takes no room in the card.
            sectionFourVisibility = dealerNameVisible ? 0 : 8;
            sectionTwoVisibility = insuranceNameVisible ? 0 : 8;
            sectionThreeVisibility = brandNameVisible ? 0 : 8;
        }
        if ((4 & dirtyFlags) != 0) {
            // The single click listener is attached only on a full rebind, since it is never
            // replaced.
            this.serviceButton.setOnClickListener(this.clickListener);
        }
        if ((5 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.nameText, title);
            this.sectionTwo.setVisibility(sectionTwoVisibility);
            TextViewBindingAdapter.setText(this.valueTwo, insuranceName);
            this.sectionThree.setVisibility(sectionThreeVisibility);
            TextViewBindingAdapter.setText(this.valueThree, brandName);
            this.sectionFour.setVisibility(sectionFourVisibility);
            TextViewBindingAdapter.setText(this.valueFour, dealerName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int _sourceId, View callbackArg_0) {
        // Does nothing unless both presenter and item are set. The request uses getInsuranceType,
        // while the row shows getInsuranceName.
        DealerChatListener presenter = this.presenter;
        SpecialAbilityMessage item = this.item;
        boolean presenterJavaLangObjectNull = presenter != null;
        boolean itemJavaLangObjectNull = item != null;
        if (presenterJavaLangObjectNull && itemJavaLangObjectNull) {
            presenter.onInsuranceRequest(item.getDealer(), item.getBrand(), item.getInsuranceType());
        }
    }

    public static ItemDealerChatServiceInsuranceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Builds the binding only for a root tagged with this layout's string; otherwise it throws
        // RuntimeException naming the tag it found.
        if ("layout/item_dealer_chat_service_insurance_0".equals(view.getTag())) {
            return new ItemDealerChatServiceInsuranceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
