/*
 * Binds one row of the dealer chat list to a ChatListItemViewModel. The dealer name, last message
 * text and time go to three text views, and the dealer icon URL and a bitmap go to two image views
 * through static helpers on the view model. The model's color becomes the row background, and the
 * reviewed flag picks the text style. A new model or a whole-object notice sets dirty bit 0x1 and
 * invalidateAll sets 0x2. executeBindings, run when a rebind is due, rereads every value whenever
 * either bit is set.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.profile.ChatListItemViewModel;
import com.ralvadex.dm.lib.ui.RoundedImageView;

public class DealerChatBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // myImage is found by this id at index 6 rather than by a binding tag, so the constructor
        // leaves its tag as is.
        sViewsWithIds.put(R.id.item_dealer_chat_my_image, 6);
    }

    public final TextView messageText;

    public final RoundedImageView avatarImage;

    public final ImageView image;

    public final ImageView myImage;

    public final TextView senderText;

    public final TextView statusText;
    private final RelativeLayout rootLayout;
    private ChatListItemViewModel chatMessage;
    /**
     * Bit 0x1 means the model was set or sent a full-change notice, and 0x2 means invalidateAll
     * ran. executeBindings tests the two together with mask 0x3.
     */
    private long dirtyFlags = -1l;

    public DealerChatBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        this.messageText = (TextView) bindings[4];
        this.messageText.setTag(null);
        this.avatarImage = (RoundedImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.myImage = (ImageView) bindings[6];
        this.senderText = (TextView) bindings[5];
        this.senderText.setTag(null);
        this.statusText = (TextView) bindings[3];
        this.statusText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 10:
                // Any variable id other than 10 returns false, so the caller learns this binding
                // has no such variable. A value of another type fails the cast with
                // ClassCastException.
                setChatMessage((ChatListItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setChatMessage(ChatListItemViewModel chatMessage) {
        // Registers the model as observed field 0, so its change notices arrive through
        // onChangeChatMessage.
        updateRegistration(0, chatMessage);
        this.chatMessage = chatMessage;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeChatMessage((ChatListItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeChatMessage(ChatListItemViewModel chatMessage, int fieldId) {
        // Only field id 0 triggers a rebind. Notices about a single property return false and do
        // not refresh the row.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String chatMessageDealerIconUrl = null;
        String chatMessageLastMessageTime = null;
        // With a null chatMessage these defaults reach the views unchanged: null texts, URL and
        // bitmap, a false isReviewed that selects bold, and color 0. convertColorToDrawable turns
        // color 0 into a fully transparent background.
        boolean chatMessageIsReviewed = false;
        ChatListItemViewModel chatMessage = this.chatMessage;
        String chatMessageLastMessageText = null;
        String chatMessageTextViewTextStyle = null;
        String chatMessageDealerName = null;
        int chatMessageTextColor = 0;
        Bitmap chatMessageIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (chatMessage != null) {
                // read chatMessage.dealerIconUrl
                chatMessageDealerIconUrl = chatMessage.getDealerIconUrl();
                // read chatMessage.lastMessageTime
                chatMessageLastMessageTime = chatMessage.getLastMessageTime();
                // read chatMessage.isReviewed
                chatMessageIsReviewed = chatMessage.isReviewed();
                // read chatMessage.lastMessageText
                chatMessageLastMessageText = chatMessage.getLastMessageText();
                // read chatMessage.dealerName
                chatMessageDealerName = chatMessage.getDealerName();
                // read chatMessage.textColor
                chatMessageTextColor = chatMessage.getTextColor();
                // read chatMessage.icon
                chatMessageIcon = chatMessage.getIcon();
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (chatMessageIsReviewed) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // reviewed messages use the normal text style, unread ones bold
            chatMessageTextViewTextStyle = chatMessageIsReviewed ? "normal" : "bold";
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.messageText, chatMessageDealerName);
            // The icon URL and bitmap go through static helpers on ChatListItemViewModel, so how a
            // null URL or bitmap is shown is decided there.
            ChatListItemViewModel.loadDealerIcon(this.avatarImage, chatMessageDealerIconUrl);
            ChatListItemViewModel.showIcon(this.image, chatMessageIcon);
            TextViewBindingAdapter.setText(this.senderText, chatMessageLastMessageText);
            ChatListItemViewModel.applyTextStyle(this.senderText, chatMessageTextViewTextStyle);
            TextViewBindingAdapter.setText(this.statusText, chatMessageLastMessageTime);
            // convertColorToDrawable wraps the int color in a ColorDrawable, so the row background
            // is replaced on every pass. For example, 0xFFFFFFFF gives opaque white.
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(chatMessageTextColor));
        }
    }

    public static DealerChatBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check stops this binding from being built on a view inflated from another
        // layout. The exception text includes the tag that was found.
        if (!"layout/item_dealer_chat_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DealerChatBinding(bindingComponent, view);
    }
}
