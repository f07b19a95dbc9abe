/*
 * Ignores the server Response and switches the stream to the chat store's first list emission.
 * postMessage uses it after storing the sent message, so the message can then be matched to its
 * chat.
 */
package com.ralvadex.dm.lib.chat;

import retrofit.client.Response;

import rx.functions.Func1;

final class ChatListReloader implements Func1 {
    private final ChatRepository repository;

    private ChatListReloader(ChatRepository repository) {
        this.repository = repository;
    }

    public static Func1 create(ChatRepository repository) {
        return new ChatListReloader(repository);
    }

    @Override
    public Object call(Object o) {
        Response response = (Response) o;
        return repository.getChatList().getFirst();
    }
}
