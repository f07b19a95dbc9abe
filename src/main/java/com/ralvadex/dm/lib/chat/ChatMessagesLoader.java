/*
 * Last step of postMessage, run after the matching chat's last-message fields are updated. It
 * replaces the Chat with the first emission of the dealer's message list. The incoming Chat is
 * only cast, never read, and a null dealer id yields the combined list through getMessages.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.chat.Chat;

import rx.functions.Func1;

final class ChatMessagesLoader implements Func1 {
    private final ChatRepository repository;
    private final String dealerId;

    private ChatMessagesLoader(ChatRepository repository, String dealerId) {
        this.repository = repository;
        this.dealerId = dealerId;
    }

    public static Func1 create(ChatRepository repository, String dealerId) {
        return new ChatMessagesLoader(repository, dealerId);
    }

    @Override
    public Object call(Object o) {
        Chat chat = (Chat) o;
        return repository.getMessages(dealerId).getFirst();
    }
}
