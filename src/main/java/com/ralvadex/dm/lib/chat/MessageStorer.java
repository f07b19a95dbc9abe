/*
 * Side-effect step of postMessage. When the server responds, it appends the sent message to the
 * dealer's cached message list and sets that list back. The Response itself passes on untouched to
 * ChatListReloader.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.chat.ChatMessage;

import java.util.List;

import retrofit.client.Response;

import rx.functions.Action1;

final class MessageStorer implements Action1 {
    private final ChatRepository repository;
    private final String dealerId;
    private final ChatMessage message;

    private MessageStorer(ChatRepository repository, String dealerId, ChatMessage message) {
        this.repository = repository;
        this.dealerId = dealerId;
        this.message = message;
    }

    public static Action1 create(ChatRepository repository, String dealerId, ChatMessage message) {
        return new MessageStorer(repository, dealerId, message);
    }

    @Override
    public void call(Object o) {
        Response response = (Response) o;
        // getMessages routes a null dealer id to the combined list and otherwise creates the
        // dealer's ReplayValue if needed, so there is always a ReplayValue to append to.
        List<ChatMessage> messages = repository.getMessages(dealerId).getValue();
        messages.add(message);
        repository.getMessages(dealerId).setValue(messages);
    }
}
