/*
 * Last step of the ChatEnsurer chain. It drops the list it receives and switches to the dealer's
 * cached message stream.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.chat.ChatMessage;

import java.util.List;

import rx.functions.Func1;

final class ChatMessagesFollower implements Func1 {
    private final ChatRepository repository;
    private final String dealerId;

    private ChatMessagesFollower(ChatRepository repository, String dealerId) {
        this.repository = repository;
        this.dealerId = dealerId;
    }

    public static Func1 create(ChatRepository repository, String dealerId) {
        return new ChatMessagesFollower(repository, dealerId);
    }

    @Override
    public Object call(Object o) {
        List<ChatMessage> messages = (List<ChatMessage>) o;
        // getOrCreateMessages builds and caches the dealer's ReplayValue on first use. That way a
        // newly created chat and an existing one both end on the same per-dealer stream.
        return repository.getOrCreateMessages(dealerId).getObservable();
    }
}
