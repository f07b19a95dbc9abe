/*
 * Binds one credit-request chat card: a SpecialAbilityMessage item fills a title and five optional
 * rows, and a tap on the service button passes the item's data to a DealerChatListener. The
 * setters and the item's change notifications only raise bits in dirtyFlags and ask for a rebind.
 * executeBindings then copies and clears those bits under the object lock, and writes text and
 * visibility only for the parts those bits cover. The constructor has to assign every view field
 * before it ends with invalidateAll, so the first pass can set every view and attach the click
 * listener.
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

public class ItemDealerChatServiceCreditBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts includedLayouts;
    /**
     * Sends the header and button-text view ids to slots 13 and 14, so mapBindings finds those two
     * views by id instead of by binding tag; executeBindings never writes to them.
     */
    private static final SparseIntArray viewIdMap;
    public final LinearLayout serviceButton;
    public final TextView buttonLinearText;
    public final TextView headerText;
    private DealerChatListener presenter;
    /**
     * Bit 1 marks the item, bit 2 the presenter and bit 4 a full rebind. executeBindings acts only
     * on bits 1 and 4, so a new presenter alone changes no view; it is read when the button is
     * tapped.
     */
    private long dirtyFlags;
    private final View.OnClickListener clickListener;
    private SpecialAbilityMessage item;
    private final LinearLayout sectionFive;
    private final LinearLayout sectionFour;
    private final LinearLayout sectionOne;
    private final LinearLayout sectionSix;
    private final LinearLayout sectionThree;
    private final LinearLayout sectionTwo;
    public final TextView nameText;
    private final TextView valueFive;
    private final TextView valueFour;
    private final TextView valueSix;
    private final TextView valueThree;
    private final TextView valueTwo;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.item_dealer_chat_service_header, 13);
        viewIdMap.put(R.id.item_dealer_chat_service_button_linear_text, 14);
    }

    public ItemDealerChatServiceCreditBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Every bit is set while the view fields are still unassigned; invalidateAll at the end
        // narrows the flags to bit 4.
        this.dirtyFlags = -1;
        // Walks the view tree once into 15 slots, tagged views by their index and the two id-only
        // views through viewIdMap; each cast below depends on the layout matching these indices.
        Object[] bindings = mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap);
        this.serviceButton = (LinearLayout) bindings[11];
        this.serviceButton.setTag(null);
        this.buttonLinearText = (TextView) bindings[14];
        this.headerText = (TextView) bindings[13];
        this.nameText = (TextView) bindings[12];
        this.nameText.setTag(null);
        this.sectionFive = (LinearLayout) bindings[7];
        this.sectionFive.setTag(null);
        this.sectionFour = (LinearLayout) bindings[5];
        this.sectionFour.setTag(null);
        this.sectionOne = (LinearLayout) bindings[0];
        this.sectionOne.setTag(null);
        this.sectionSix = (LinearLayout) bindings[9];
        this.sectionSix.setTag(null);
        this.sectionThree = (LinearLayout) bindings[3];
        this.sectionThree.setTag(null);
        this.sectionTwo = (LinearLayout) bindings[1];
        this.sectionTwo.setTag(null);
        this.valueFive = (TextView) bindings[6];
        this.valueFive.setTag(null);
        this.valueFour = (TextView) bindings[4];
        this.valueFour.setTag(null);
        this.valueSix = (TextView) bindings[8];
        this.valueSix.setTag(null);
        this.valueThree = (TextView) bindings[2];
        this.valueThree.setTag(null);
        this.valueTwo = (TextView) bindings[10];
        this.valueTwo.setTag(null);
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        // Must stay last, because the pass it schedules touches every view field assigned above.
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 4 rather than adding to them; executeBindings reads bit 4 as
     * "rewrite the item views and reattach the click listener".
     */
    public void invalidateAll() {
        synchronized (this) {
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
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    public void setItem(SpecialAbilityMessage item) {
        // Moves the change observer from the old item to the new one as local slot 0, so the
        // item's notifications reach onFieldChange with localFieldId 0; a null item just drops the
        // observer.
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
        // Only field id 0 marks the item dirty and returns true. Any other property id returns
        // false and triggers no rebind.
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
            // Copying and zeroing the flags in one locked step means a setter that runs during
            // this pass sets bits for the next pass and none are lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DealerChatListener presenter = this.presenter;
        Integer firstInstallment = null;
        String title = null;
        Integer creditPeriod = null;
        SpecialAbilityMessage item = this.item;
        String dealerName = null;
        String firstInstallmentText = null;
        String brandName = null;
        String modelName = null;
        String creditPeriodText = null;
        int sectionTwoVisibility = 0;
        int sectionThreeVisibility = 0;
        int sectionFourVisibility = 0;
        int sectionFiveVisibility = 0;
        int sectionSixVisibility = 0;
        // bit 1: item changed, bit 4: full rebind
        if ((5 & dirtyFlags) != 0) {
            // With a null item every string and both Integers stay null, so the title is cleared
            // and every optional section is hidden.
            if (item != null) {
                firstInstallment = item.getFirstInstallment();
                title = item.getTitle();
                creditPeriod = item.getCreditPeriod();
                dealerName = item.getDealerName();
                firstInstallmentText = item.getFirstInstallmentText();
                brandName = item.getBrandName();
                modelName = item.getModelName();
                creditPeriodText = item.getCreditPeriodText();
            }
            // safeUnbox turns a null Integer into 0. A missing credit period and a credit period
            // of 0 therefore both hide their section.
            int firstInstallmentValue = safeUnbox(firstInstallment);
            int creditPeriodValue = safeUnbox(creditPeriod);
            boolean dealerNameVisible = dealerName != null;
            boolean brandNameVisible = brandName != null;
            boolean modelNameVisible = modelName != null;
            if ((5 & dirtyFlags) != 0) {
                if (dealerNameVisible) {
                    dirtyFlags |= 0x1000;
                } else {
                    dirtyFlags |= 0x800;
                }
            }
            if ((5 & dirtyFlags) != 0) {
                if (brandNameVisible) {
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if ((5 & dirtyFlags) != 0) {
                if (modelNameVisible) {
                    dirtyFlags |= 0x100;
                } else {
                    dirtyFlags |= 0x80;
                }
            }
            // The numbers are tested with != 0 and the strings with != null: an installment of 0
            // counts as absent, but an empty string counts as present.
            boolean firstInstallmentVisible = firstInstallmentValue != 0;
            boolean creditPeriodVisible = creditPeriodValue != 0;
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden section also gives up its space in
            // the card.
            sectionFourVisibility = dealerNameVisible ? 0 : 8;
            sectionTwoVisibility = brandNameVisible ? 0 : 8;
            sectionThreeVisibility = modelNameVisible ? 0 : 8;
            if ((5 & dirtyFlags) != 0) {
                if (firstInstallmentVisible) {
                    dirtyFlags |= 0x400;
                } else {
                    dirtyFlags |= 0x200;
                }
            }
            if ((5 & dirtyFlags) != 0) {
                if (creditPeriodVisible) {
                    dirtyFlags |= 0x40;
                } else {
                    dirtyFlags |= 0x20;
                }
            }
            sectionFiveVisibility = firstInstallmentVisible ? 0 : 8;
            sectionSixVisibility = creditPeriodVisible ? 0 : 8;
        }
        if ((4 & dirtyFlags) != 0) {
            // Attached only on a full rebind, because the listener object is created once and
            // never replaced.
            this.serviceButton.setOnClickListener(this.clickListener);
        }
        if ((5 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.nameText, title);
            this.sectionFive.setVisibility(sectionFiveVisibility);
            this.sectionFour.setVisibility(sectionFourVisibility);
            this.sectionSix.setVisibility(sectionSixVisibility);
            this.sectionThree.setVisibility(sectionThreeVisibility);
            this.sectionTwo.setVisibility(sectionTwoVisibility);
            TextViewBindingAdapter.setText(this.valueFive, dealerName);
            TextViewBindingAdapter.setText(this.valueFour, modelName);
            TextViewBindingAdapter.setText(this.valueSix, firstInstallmentText);
            TextViewBindingAdapter.setText(this.valueThree, brandName);
            TextViewBindingAdapter.setText(this.valueTwo, creditPeriodText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int _sourceId, View callbackArg_0) {
        // Reads presenter and item when the button is tapped and does nothing if either is null,
        // so a tap before both are set is dropped.
        DealerChatListener presenter = this.presenter;
        SpecialAbilityMessage item = this.item;
        boolean presenterJavaLangObjectNull = presenter != null;
        boolean itemJavaLangObjectNull = item != null;
        if (presenterJavaLangObjectNull && itemJavaLangObjectNull) {
            presenter.onCarRequest(item.getDealer(), item.getBrand(), item.getModel(), item.getFirstInstallment(), item.getCreditPeriod());
        }
    }

    public static ItemDealerChatServiceCreditBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root that carries this layout's tag string; any other tag, or none,
        // throws RuntimeException naming the tag it found.
        if ("layout/item_dealer_chat_service_credit_0".equals(view.getTag())) {
            return new ItemDealerChatServiceCreditBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
