/*
 * Side-effect step of postMessage. On the Chat that matches the sent message, it marks that chat's
 * dealer as reviewed and copies the message's text and time into the chat's last-message fields.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.chat.Chat;
import com.ralvadex.dm.lib.domain.chat.ChatMessage;

import rx.functions.Action1;

final class ChatLastMessageUpdater implements Action1 {
    private final ChatRepository repository;
    private final ChatMessage message;

    private ChatLastMessageUpdater(ChatRepository repository, ChatMessage message) {
        this.repository = repository;
        this.message = message;
    }

    public static Action1 create(ChatRepository repository, ChatMessage message) {
        return new ChatLastMessageUpdater(repository, message);
    }

    @Override
    public void call(Object o) {
        Chat chat = (Chat) o;
        // The dealer id comes from the emitted Chat, not from the message, and the store is
        // updated before the fields change.
        repository.getChatList().setReviewed(chat.dealerId, true);
        chat.lastMessage = message.text;
        chat.lastMessageTime = message.timeUtc;
    }
}
