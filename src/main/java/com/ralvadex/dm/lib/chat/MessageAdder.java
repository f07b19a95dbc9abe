/*
 * Runs after the server accepts a question. It appends the locally built message to the cached
 * list for the dealer id and switches to that list's first emission. sendQuestion passes a null
 * id, which getMessages maps to the combined list.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.chat.ChatMessage;

import java.util.List;

import retrofit.client.Response;

import rx.functions.Func1;

final class MessageAdder implements Func1 {
    private final ChatRepository repository;
    private final String dealerId;
    private final ChatMessage message;

    private MessageAdder(ChatRepository repository, String dealerId, ChatMessage message) {
        this.repository = repository;
        this.dealerId = dealerId;
        this.message = message;
    }

    public static Func1 create(ChatRepository repository, String dealerId, ChatMessage message) {
        return new MessageAdder(repository, dealerId, message);
    }

    @Override
    public Object call(Object o) {
        Response response = (Response) o;
        // The current list is edited in place and then set back, so the ReplayValue is given the
        // list with the new message at its end.
        List<ChatMessage> messages = repository.getMessages(dealerId).getValue();
        messages.add(message);
        repository.getMessages(dealerId).setValue(messages);
        return repository.getMessages(dealerId).getFirst();
    }
}
