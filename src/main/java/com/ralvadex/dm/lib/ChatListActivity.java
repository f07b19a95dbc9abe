/*
 * Shows the chat list the repository publishes and keeps it current. onCreate wires the list,
 * adapter and tap handler and shows the loading state. Each onResume subscribes to the
 * repository's chat-list observable, and every emission goes through showChats, which sorts a copy
 * and hands it to the adapter. Deletion runs from the adapter's delete callback through a
 * confirmation dialog to the repository, whose answer is the new list, drawn by the same showChats
 * path.
 */
package com.ralvadex.dm.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvadex.dm.lib.adapters.DealerChatListAdapter;
import com.ralvadex.dm.lib.chat.ChatRepository;
import com.ralvadex.dm.lib.domain.chat.Chat;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The user's dealer chats, newest first, with unread chats marked. A tap opens the chat; the
 * delete button under a row (swipe it aside) offers to delete the chat.
 */
public class ChatListActivity extends BaseActivity implements DealerChatListAdapter.ChatListListener {

    /**
     * The repository is the shared singleton, so the list seen here is the one other screens
     * change.
     */
    private final ChatRepository repository = ChatRepository.getInstance();

    private ListView chatList;
    private DealerChatListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);

        chatList = (ListView) findViewById(R.id.ActivityChatList_List);
        chatList.setEmptyView(findViewById(R.id.ActivityChatList_TextEmpty));
        // The activity is passed twice: once as the context and once as the ChatListListener that
        // receives onChatDelete.
        adapter = new DealerChatListAdapter(this, this);
        chatList.setAdapter(adapter);

        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChat(adapter.getItem(position));
            }
        });
        // The loading state stays until the subscription made in onResume delivers the first list
        // or an error.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing in onResume means a list that changed while another screen was open is drawn
        // on return. Results are moved to the main thread before they touch the adapter.
        addSubscription(repository.getChatList().getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<Chat>>(this) {
                    @Override
                    public void onNext(List<Chat> chats) {
                        showChats(chats);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Without this the loading state would stay up after a failed load; an
                        // empty adapter then shows the empty view.
                        showContent();
                    }
                }));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected String getScreenName() {
        return "ChatList";
    }

    final void showChats(List<Chat> chats) {
        showContent();
        // The list is copied so sorting never reorders the list the repository emitted; null is
        // drawn as an empty list.
        List<Chat> sorted = chats != null ? new ArrayList<>(chats) : new ArrayList<Chat>();
        // Collections.sort is stable, so chats with equal times, or with no message, keep the
        // repository's order. Example: times 10, null, 20 sort to 20, 10, null.
        Collections.sort(sorted, (first, second) -> compareByLastMessage(first, second));
        adapter.setChats(sorted);
    }

    /**
     * Newest last message first; chats without a message go to the end.
     */
    static int compareByLastMessage(Chat first, Chat second) {
        if (first.lastMessageTime == null) {
            // Returning 1 puts a chat without messages after any chat that has one; two such chats
            // compare equal.
            return second.lastMessageTime == null ? 0 : 1;
        }
        if (second.lastMessageTime == null) {
            return -1;
        }
        // The arguments are reversed so the later time comes first: 20 against 10 gives a negative
        // result, which puts 20 first.
        return second.lastMessageTime.compareTo(first.lastMessageTime);
    }

    final void openChat(Chat chat) {
        Intent intent = new Intent(this, ChatActivity.class);
        // The chat screen is keyed by the dealer id; the name goes along for display.
        intent.putExtra(ChatActivity.EXTRA_DEALER_ID, chat.dealerId);
        intent.putExtra(ChatActivity.EXTRA_DEALER_NAME, chat.dealerName);
        startActivity(intent);
    }

    @Override
    public void onChatDelete(Chat chat) {
        confirmRemove(chat);
    }

    final void confirmRemove(final Chat chat) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.ChatList_RemoveQuestion, chat.dealerName))
                .setPositiveButton(R.string.Dialog_Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chat is removed only after OK; Cancel has no listener and just
                        // closes the dialog.
                        removeChat(chat);
                    }
                })
                .setNegativeButton(R.string.Dialog_Cancel, null)
                .show();
    }

    /**
     * The repository drops the chat from its list after the server confirmed the removal.
     */
    final void removeChat(Chat chat) {
        // The repository answers with the remaining chats, which replace the adapter's list
        // through showChats; errors go to ActivityErrorSubscriber.
        addSubscription(repository.removeChat(chat.dealerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<Chat>>(this) {
                    @Override
                    public void onNext(List<Chat> chats) {
                        showChats(chats);
                    }
                }));
    }
}
