/*
 * Connects the service registration screen's view tree to a CarProfile and keeps a nested binding
 * for an included additional-fields layout in step with it. The constructor resolves 58 views into
 * fields, then calls invalidateAll so the first pass binds everything. Views at indexes 0 to 3 are
 * found by binding tag, and views at 4 to 57 are found through the id table built in the static
 * block. setServiceItem, and change callbacks from the observed profile or the nested binding, set
 * bits in dirtyFlags and ask for a rebind. executeBindings takes and clears those bits under the
 * instance lock and updates only the targets the bits touch. Only the expand button's click
 * listener and the nested binding's form model are bound from data; every other field is a plain
 * view reference.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralvadex.dm.kmr.R;
import com.ralvadex.dm.lib.profile.CarProfile;
import com.ralvadex.dm.lib.ui.DMProgressBar;
import com.ralvadex.dm.lib.ui.ExpandButton;

public class ActivityServiceRegistrationBinding extends ViewDataBinding {

    /**
     * Describes one included layout, placed inside the view at index 2 (contentFrame) with its
     * binding at index 3. It is sized to the same 58 view slots that are passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(58);
    /**
     * Maps view ids to binding indexes for the views that are not found by tag; it is filled in
     * the static block.
     */
    private static final SparseIntArray sViewsWithIds;
    public final DMProgressBar dmProgress;
    public final TableRow rowLabor;
    public final TableRow rowOil;
    public final TableRow rowParts;
    public final TableRow rowTotal;
    public final TextView textInfo;
    public final TextView textLabor;
    public final TextView textLaborPrice;
    public final TextView textOil;
    public final TextView textOilPrice;
    public final TextView textParts;
    public final TextView textPartsPrice;
    public final TextView textPrice;
    public final TextView textTotal;
    public final TextView title;
    public final TableLayout worksList;
    public final AdditionalFieldsBinding additionalFieldsBinding;
    public final Button buttonAction;
    public final ExpandButton expandButton;
    public final Button buttonCancel;
    public final LinearLayout commonLayout;
    public final LinearLayout descriptionPriceView;
    public final FrameLayout contentFrame;
    public final ImageView infoButton;
    public final LinearLayout panelAction;
    public final LinearLayout rowAppeal;
    public final ImageView rowAppealDivider;
    public final LinearLayout rowCar;
    public final LinearLayout rowComment;
    public final ImageView rowCommentDivider;
    public final LinearLayout rowDate;
    public final ImageView rowDateDivider;
    public final LinearLayout rowDealer;
    public final ImageView rowDealerDivider;
    public final LinearLayout rowMaster;
    public final LinearLayout rowRepair;
    public final ImageView rowRepairDivider;
    public final LinearLayout rowTO;
    public final ImageView rowTODivider;
    public final LinearLayout rowTestCar;
    public final ImageView rowTestCarDivider;
    public final ScrollView scrollView;
    public final TextView textAppeal;
    public final TextView textCar;
    public final TextView textCarLabel;
    public final TextView textComment;
    public final TextView textDate;
    public final TextView textDealer;
    public final TextView textDealerLabel;
    public final TextView textLabel;
    public final TextView textMaster;
    public final TextView textRepair;
    public final TextView textStatus;
    public final TextView textTO;
    public final TextView textTestCar;
    public final TextView textTitle;

    public final LinearLayout userVehicleDetailsLayout;
    private final LinearLayout rootLayout;
    /**
     * Pending-update bits: 0x1 means the nested binding changed, 0x2 means the profile was
     * replaced or all its properties changed, 0x4 means profile property 75 changed, and 0x8 means
     * full invalidation. The field starts at -1, with every bit set, until the constructor's
     * invalidateAll narrows it to 0x8.
     */
    private long dirtyFlags = -1L;
    /**
     * The currently bound profile, which may be null; in that case executeBindings binds a null
     * listener and a null form model.
     */
    private CarProfile serviceItem;

    public ActivityServiceRegistrationBinding(DataBindingComponent bindingComponent, View view) {
        // The 2 reserves two observed-object slots: onFieldChange handles slot 0 as the nested
        // binding, and slot 1 is the profile registered in setServiceItem.
        super(bindingComponent, view, 2);
        // The cast at each index below relies on the layout's views landing at that index, so each
        // index and type here must agree with the layout and with sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, view, 58, sIncludes, sViewsWithIds);

        dmProgress = (DMProgressBar) bindings[6];
        rowLabor = (TableRow) bindings[42];
        rowOil = (TableRow) bindings[48];
        rowParts = (TableRow) bindings[45];
        rowTotal = (TableRow) bindings[51];
        textInfo = (TextView) bindings[54];
        textLabor = (TextView) bindings[43];
        textLaborPrice = (TextView) bindings[44];
        textOil = (TextView) bindings[49];
        textOilPrice = (TextView) bindings[50];
        textParts = (TextView) bindings[46];
        textPartsPrice = (TextView) bindings[47];
        textPrice = (TextView) bindings[53];
        textTotal = (TextView) bindings[52];

        title = (TextView) bindings[40];
        worksList = (TableLayout) bindings[41];
        additionalFieldsBinding = (AdditionalFieldsBinding) bindings[3];
        // Marks the nested binding as contained by this one, so its rebind requests go through
        // this binding.
        setContainedBinding(additionalFieldsBinding);

        buttonAction = (Button) bindings[56];

        expandButton = (ExpandButton) bindings[1];
        // Views resolved by binding tag have that tag cleared once they are found.
        expandButton.setTag(null);

        buttonCancel = (Button) bindings[57];
        commonLayout = (LinearLayout) bindings[8];
        descriptionPriceView = (LinearLayout) bindings[39];

        contentFrame = (FrameLayout) bindings[2];
        contentFrame.setTag(null);

        infoButton = (ImageView) bindings[13];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        panelAction = (LinearLayout) bindings[55];
        rowAppeal = (LinearLayout) bindings[28];
        rowAppealDivider = (ImageView) bindings[30];
        rowCar = (LinearLayout) bindings[9];
        rowComment = (LinearLayout) bindings[36];
        rowCommentDivider = (ImageView) bindings[38];
        rowDate = (LinearLayout) bindings[31];
        rowDateDivider = (ImageView) bindings[33];
        rowDealer = (LinearLayout) bindings[21];
        rowDealerDivider = (ImageView) bindings[24];
        rowMaster = (LinearLayout) bindings[34];
        rowRepair = (LinearLayout) bindings[14];
        rowRepairDivider = (ImageView) bindings[16];
        rowTO = (LinearLayout) bindings[25];
        rowTODivider = (ImageView) bindings[27];
        rowTestCar = (LinearLayout) bindings[17];
        rowTestCarDivider = (ImageView) bindings[20];
        scrollView = (ScrollView) bindings[7];

        textAppeal = (TextView) bindings[29];
        textCar = (TextView) bindings[11];
        textCarLabel = (TextView) bindings[18];
        textComment = (TextView) bindings[37];
        textDate = (TextView) bindings[32];
        textDealer = (TextView) bindings[23];
        textDealerLabel = (TextView) bindings[22];
        textLabel = (TextView) bindings[10];
        textMaster = (TextView) bindings[35];
        textRepair = (TextView) bindings[15];
        textStatus = (TextView) bindings[5];
        textTO = (TextView) bindings[26];
        textTestCar = (TextView) bindings[19];
        textTitle = (TextView) bindings[4];
        userVehicleDetailsLayout = (LinearLayout) bindings[12];

        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(view);

        // Marks everything dirty, so the first executeBindings pushes the profile (even while it
        // is still null) into the listener and the nested binding.
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 0x8 instead of ORing them in; both masks in
            // executeBindings include 0x8.
            dirtyFlags = 8L;
        }

        additionalFieldsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending update in the nested binding also counts, even when this binding has nothing
        // left to do.
        if (additionalFieldsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted; any other id returns false so the caller can tell
        // nothing was set. A value of the wrong type throws ClassCastException at the cast.
        if (9 == variableId) {
            setServiceItem((CarProfile) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setServiceItem(CarProfile serviceItem) {
        // Moves observation of slot 1 to the new profile before the field is stored, so change
        // events from the previous profile no longer reach onChangeServiceItem.
        updateRegistration(1, serviceItem);

        this.serviceItem = serviceItem;
        synchronized (this) {
            // Bit 0x2 lies in both masks in executeBindings, so the listener and the form model
            // are both rebound.
            dirtyFlags |= 0x2L;
        }

        // Tells observers of this binding that property 9 changed.
        notifyPropertyChanged(9);

        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number, and slots other than 0 and 1 report no change.
        switch (localFieldId) {
            case 0:
                return onChangeIncludedBinding((AdditionalFieldsBinding) object, fieldId);
            case 1:
                return onChangeServiceItem((CarProfile) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludedBinding(AdditionalFieldsBinding includedBinding, int fieldId) {
        // Only field id 0 from the nested binding is handled. Its bit 0x1 is in neither mask of
        // executeBindings, so it leads only to the executeBindingsOn call at the end.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeServiceItem(CarProfile serviceItem, int fieldId) {
        // Field id 0 means every property changed, so it gets the same bit as replacing the
        // profile. Property 75 gets 0x4, which only the listener mask 0xe covers, so it rebinds
        // the expand listener but not the form model. Other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 75) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the flags in one locked step. A change that arrives while
        // binding is under way sets fresh bits and requests another pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        android.view.View.OnClickListener expandClickListener = null;
        // Reads the field once so that both steps below use the same profile.
        CarProfile serviceItem = this.serviceItem;


        // Mask 0xe is 0x2|0x4|0x8. Example: after only property 75 changed, the flags are 0x4.
        // Then 0x4 & 0xe is 0x4, so the listener is read again, while 0x4 & 0xa is 0, so the form
        // model is left alone.
        if (((dirtyFlags & 0xeL) != 0) && (serviceItem != null)) {
            expandClickListener = serviceItem.getExpandClickListener();
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // Mask 0xa is 0x2|0x8: the form model is resent only when the profile was replaced,
            // fully changed or invalidated.
            additionalFieldsBinding.setFormViewModel(serviceItem);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Goes through a static helper on CarProfile rather than setOnClickListener; with a
            // null profile the helper receives a null listener.
            CarProfile.setExpandClickListener(this.expandButton, expandClickListener);
        }

        // Runs the nested binding's pending updates now, after its form model has been set above.
        executeBindingsOn(additionalFieldsBinding);
    }

    public static ActivityServiceRegistrationBinding bind(View view) {
        // Uses the default DataBindingComponent registered with DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityServiceRegistrationBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, or a missing one, throws instead
        // of binding the wrong view tree.
        if (!"layout/activity_service_registration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityServiceRegistrationBinding(bindingComponent, view);
    }

    static {
        // Registers the included layout: it sits in the view at binding index 2, and its binding
        // lands at index 3.
        sIncludes.setIncludes(2
                , new String[]{"layout_profile_additional_fields"}
                , new int[]{3}
                , new int[]{com.ralvadex.dm.lib.R.layout.layout_profile_additional_fields});
        sViewsWithIds = new SparseIntArray();
        // Ids come from two different R classes, and the lookup uses their values, so each entry
        // must name the id that the inflated layout actually uses. Indexes start at 4 because 0 to
        // 3 are found by tag.
        sViewsWithIds.put(R.id.textTitle, 4);
        sViewsWithIds.put(R.id.textStatus, 5);
        sViewsWithIds.put(R.id.DMProgress, 6);
        // The serviceScroll id fills the scrollView field.
        sViewsWithIds.put(R.id.serviceScroll, 7);
        sViewsWithIds.put(R.id.commonLayout, 8);
        sViewsWithIds.put(R.id.rowCar, 9);
        sViewsWithIds.put(R.id.textLabel, 10);
        sViewsWithIds.put(R.id.textCar, 11);
        sViewsWithIds.put(com.ralvadex.dm.lib.R.id.userVehicleDetailsLayout, 12);
        sViewsWithIds.put(com.ralvadex.dm.lib.R.id.infoButton, 13);
        sViewsWithIds.put(R.id.rowRepair, 14);
        sViewsWithIds.put(R.id.textRepair, 15);
        sViewsWithIds.put(R.id.rowRepairDivider, 16);
        sViewsWithIds.put(R.id.rowTestCar, 17);
        sViewsWithIds.put(R.id.textCarLabel, 18);
        sViewsWithIds.put(R.id.textTestCar, 19);
        sViewsWithIds.put(R.id.rowTestCarDivider, 20);
        sViewsWithIds.put(R.id.rowDealer, 21);
        sViewsWithIds.put(R.id.textDealerLabel, 22);
        sViewsWithIds.put(R.id.textDealer, 23);
        sViewsWithIds.put(com.ralvadex.dm.lib.R.id.rowDealerDivider, 24);
        sViewsWithIds.put(R.id.rowTO, 25);
        sViewsWithIds.put(R.id.textTO, 26);
        sViewsWithIds.put(R.id.rowTODivider, 27);
        sViewsWithIds.put(R.id.rowAppeal, 28);
        sViewsWithIds.put(R.id.textAppeal, 29);
        sViewsWithIds.put(R.id.rowAppealDivider, 30);
        sViewsWithIds.put(R.id.rowDate, 31);
        sViewsWithIds.put(R.id.textDate, 32);
        sViewsWithIds.put(R.id.rowDateDivider, 33);
        sViewsWithIds.put(R.id.rowMaster, 34);
        sViewsWithIds.put(R.id.textMaster, 35);
        sViewsWithIds.put(R.id.rowComment, 36);
        sViewsWithIds.put(R.id.textComment, 37);
        sViewsWithIds.put(R.id.rowCommentDivider, 38);
        sViewsWithIds.put(R.id.descriptionPriceView, 39);
        sViewsWithIds.put(R.id.ItemServiceToTitle, 40);
        sViewsWithIds.put(R.id.ItemServiceToWorksList, 41);
        sViewsWithIds.put(R.id.ItemServiceToRowLabor, 42);
        sViewsWithIds.put(com.ralvadex.dm.lib.R.id.ItemServiceToTextLabor, 43);
        sViewsWithIds.put(R.id.ItemServiceToTextLaborPrice, 44);
        sViewsWithIds.put(R.id.ItemServiceToRowParts, 45);
        sViewsWithIds.put(com.ralvadex.dm.lib.R.id.ItemServiceToTextParts, 46);
        sViewsWithIds.put(R.id.ItemServiceToTextPartsPrice, 47);
        sViewsWithIds.put(R.id.ItemServiceToRowOil, 48);
        sViewsWithIds.put(com.ralvadex.dm.lib.R.id.ItemServiceToTextOil, 49);
        sViewsWithIds.put(R.id.ItemServiceToTextOilPrice, 50);
        sViewsWithIds.put(com.ralvadex.dm.lib.R.id.ItemServiceToRowTotal, 51);
        sViewsWithIds.put(com.ralvadex.dm.lib.R.id.ItemServiceToTextTotal, 52);
        sViewsWithIds.put(R.id.ItemServiceToTextPrice, 53);
        sViewsWithIds.put(R.id.ItemServiceToTextInfo, 54);
        sViewsWithIds.put(com.ralvadex.dm.lib.R.id.panelAction, 55);
        sViewsWithIds.put(R.id.buttonAction, 56);
        sViewsWithIds.put(R.id.buttonCancel, 57);
    }
}
