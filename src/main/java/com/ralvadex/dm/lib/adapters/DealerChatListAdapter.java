/*
 * Lists chats as data-bound rows, each backed by a new ChatListItemViewModel that gets the chat, a
 * shared unread-marker bitmap and the context. The ChatListListener is set on every row as
 * chatListener for its delete action. setChats replaces the list and refreshes the rows.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvadex.dm.lib.BR;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.chat.Chat;
import com.ralvadex.dm.lib.profile.ChatListItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's dealer chats, one swipe row each (ActivityDealerChatListRawBinding): the dealer, the
 * last message and its time, unread chats marked; the row's delete button goes to the
 * ChatListListener.
 */
public class DealerChatListAdapter extends BaseAdapter {

    /**
     * Asked to delete a chat from the list.
     */
    public interface ChatListListener {
        void onChatDelete(Chat chat);
    }

    private final Context context;
    private final ChatListListener listener;
    /**
     * Drawn once in the constructor and shared by every row's view model.
     */
    private final Bitmap unreadIcon;
    private List<Chat> chats = new ArrayList<>();

    public DealerChatListAdapter(Context context, ChatListListener listener) {
        this.context = context;
        this.listener = listener;
        this.unreadIcon = drawUnreadIcon(context);
    }

    /** The unread mark, drawn once from its drawable. */
    private static Bitmap drawUnreadIcon(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.chat_unread_marker);
        // Drawables without an intrinsic size report -1, and createBitmap throws for a size of
        // zero or less, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole bitmap, so the drawable fills it at that size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void setChats(List<Chat> chats) {
        // A null list becomes empty; a non-null list is kept as given, not copied.
        this.chats = chats != null ? chats : new ArrayList<Chat>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Chat getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes as chats are removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // There is only one row layout, so the binding of any recycled view can be reused; a view
        // without a binding is replaced by a fresh inflate.
        ViewDataBinding binding = view != null ? DataBindingUtil.getBinding(view) : null;
        if (binding == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.activity_dealer_chat_list_raw, parent, false);
        }
        // A new view model is built on each bind, so it always reflects the chat at this position.
        binding.setVariable(BR.chatMessage, new ChatListItemViewModel(getItem(position), unreadIcon, context));
        binding.setVariable(BR.chatListener, listener);
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
