/*
 * Binds one chat message model to a row layout. The constructor maps the row's views, and setItem
 * or setVariable stores the message, marks it dirty and asks for a rebind. executeBindings later
 * copies the message's text, time, image list and two visibility values into the views. The
 * dirtyFlags mask links the setters, the change callback and executeBindings, and every access to
 * it is guarded by synchronizing on this instance.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.profile.ChatMessageViewModel;

import java.util.List;

public class MyChatItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout contentLayout;
    public final LinearLayout sentImageLayout;
    public final ImageView sentImage;
    public final TextView messageText;
    public final TextView timeText;
    private ChatMessageViewModel item;
    /**
     * Bit 0x1 means the item changed and bit 0x2 means everything must be rebound. The all-ones
     * start value lasts only until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    
    public MyChatItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six view slots. Slots 4 and 5 are found by the resource ids put in the static block, and
        // the rest through their layout tags, which are cleared once read.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.sentImageLayout = (LinearLayout) bindings[4];
        this.sentImage = (ImageView) bindings[5];
        this.messageText = (TextView) bindings[1];
        this.messageText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so the first pass writes every view even if no item is ever set.
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 2 replaces any pending item bit, which does no harm because 0x2 alone
            // passes the 0x3 test in executeBindings.
            dirtyFlags = 2;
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
        if (42 == variableId) {
            setItem((ChatMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(ChatMessageViewModel item) {
        // Registering under local field id 0 before storing the field makes later change events
        // from this item arrive through onFieldChange with id 0.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ChatMessageViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(ChatMessageViewModel Item, int fieldId) {
        // field id 0 stands for "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // A notification for one specific property id returns false, so it never rebinds this row.
        return false;
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a setter running during the pass sets
        // fresh bits for another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemImageVisibility = 0;
        int itemTextVisibility = 0;
        String itemText = null;
        List<ChatMessageViewModel.ImageItem> itemSentImages = null;
        String itemTimeText = null;
        ChatMessageViewModel item = this.item;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item every value keeps its default. Both visibilities stay 0 (VISIBLE)
            // and the texts and image list stay null, so the row shows empty but visible.
            if (item != null) {
                // read item.imageVisibility
                itemImageVisibility = item.getImagesVisibility();
                // read item.textVisibility
                itemTextVisibility = item.getTextVisibility();
                // read item.text
                itemText = item.getText();
                // read item.sentImages
                itemSentImages = item.getImageItems();
                // read item.timeText
                itemTimeText = item.getTime();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // api visibility set
            this.contentLayout.setVisibility(itemImageVisibility);
            // bindImages receives contentLayout itself, the same view whose visibility was set
            // just above. sentImageLayout and sentImage are never written here and are reachable
            // only through the public fields.
            ChatMessageViewModel.bindImages(this.contentLayout, itemSentImages);
            TextViewBindingAdapter.setText(this.messageText, itemText);
            this.messageText.setVisibility(itemTextVisibility);
            TextViewBindingAdapter.setText(this.timeText, itemTimeText);
        }
    }
    public static MyChatItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not this layout's marker, such as a view inflated from
        // a different layout.
        if (!"layout/item_dealer_chat_my_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyChatItemBinding(bindingComponent, view);
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_dealer_chat_content, 4);
        sViewsWithIds.put(R.id.item_dealer_chat_my_is_sent_image, 5);
    }

}
