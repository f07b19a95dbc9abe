/*
 * Binds a swipeable chat row. The row has a swipe layout as its root, which wraps an included chat
 * item layout and an action button. Its two variables are a chat-list listener and a chat item
 * view model. Setters and observed changes only set bits in the shared dirtyFlags mask under the
 * object's lock and then request a rebind. executeBindings later applies just the affected values.
 * A click on the action button comes back through a numbered callback, which hands the current
 * chat to the listener's delete method.
 */
package com.ralvadex.dm.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.DealerChatListAdapter;
import com.ralvadex.dm.lib.profile.ChatListItemViewModel;
import com.daimajia.swipe.SwipeLayout;

public class ActivityDealerChatListRawBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageButton actionButton;
    public final SwipeLayout swipeLayout;
    private final DealerChatBinding itemDealerChat;
    private final View.OnClickListener clickListener;
    private DealerChatListAdapter.ChatListListener chatItem;
    private ChatListItemViewModel dealerInfo;
    /**
     * Bit 1 is the view model, bit 2 the listener and bit 4 a full invalidation. Starting at -1
     * marks every bit until the constructor's invalidateAll replaces it with 4.
     */
    private long dirtyFlags = -1;

    static {
        // The root slot 0 holds one include, the item_dealer_chat layout, and its binding is
        // stored at index 2 of the three mapped slots.
        sIncludes.setIncludes(0, new String[]{"item_dealer_chat"}, new int[]{2}, new int[]{R.layout.item_dealer_chat});
    }

    public ActivityDealerChatListRawBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Index 0 is the root swipe layout, 1 the action button and 2 the included item's binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.actionButton = (ImageButton) bindings[1];
        this.actionButton.setTag(null);
        this.itemDealerChat = (DealerChatBinding) bindings[2];
        setContainedBinding(this.itemDealerChat);
        this.swipeLayout = (SwipeLayout) bindings[0];
        this.swipeLayout.setTag(null);
        setRootTag(root);
        // Id 1 comes back as sourceId in _internalCallbackOnClick.
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so finer pending bits are replaced by the
            // full-invalidation bit, which both masks in executeBindings include.
            dirtyFlags = 4;
        }
        // The included binding is invalidated as well, so its own views rebind in the same pass.
        itemDealerChat.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (itemDealerChat.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller this layout has no such variable.
        if (11 == variableId) {
            setAutoPartsViewModel((DealerChatListAdapter.ChatListListener) variable);
        } else if (10 == variableId) {
            setDealerInfo((ChatListItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAutoPartsViewModel(DealerChatListAdapter.ChatListListener ChatListListener) {
        this.chatItem = ChatListListener;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setDealerInfo(ChatListItemViewModel dealerInfo) {
        // Observation moves to the new view model in slot 0, so its later changes arrive in
        // onFieldChange.
        updateRegistration(0, dealerInfo);
        this.dealerInfo = dealerInfo;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDealerInfo((ChatListItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDealerInfo(ChatListItemViewModel object, int fieldId) {
        // Field id 0 stands for a change of the whole object.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        // Other property ids are ignored because no view here reads them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so a change arriving during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DealerChatListAdapter.ChatListListener chatItem = this.chatItem;
        ChatListItemViewModel dealerInfo = this.dealerInfo;
        if ((dirtyFlags & 4) != 0) {
            // The click listener is attached only on full invalidation. It reads the current
            // fields at click time, so changed variables need no re-attach.
            this.actionButton.setOnClickListener(clickListener);
        }
        // Here 5 = 4 | 1, so the chat item is refreshed on full invalidation or on a view model
        // change.
        if ((dirtyFlags & 5) != 0) {
            this.itemDealerChat.setChatMessage(dealerInfo);
        }
        executeBindingsOn(itemDealerChat);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        boolean chatItemJavaLangObjectNull = false;
        DealerChatListAdapter.ChatListListener chatItem = this.chatItem;
        boolean chatItemJavaLangObjectNull1 = false;
        ChatListItemViewModel dealerInfo = this.dealerInfo;
        chatItemJavaLangObjectNull = (chatItem) != (null);
        chatItemJavaLangObjectNull1 = (dealerInfo) != (null);
        // If either variable is null, the click does nothing.
        if (chatItemJavaLangObjectNull && chatItemJavaLangObjectNull1) {
            chatItem.onChatDelete(dealerInfo.getChat());
        }
    }

    public static ActivityDealerChatListRawBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException that shows the tag
        // found is thrown.
        if (!"layout/activity_dealer_chat_list_raw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDealerChatListRawBinding(bindingComponent, view);
    }
}
