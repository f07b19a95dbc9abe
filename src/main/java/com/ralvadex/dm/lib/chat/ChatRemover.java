/*
 * Runs after the server accepts a chat removal. It drops every cached Chat that has the dealer id,
 * writes the list back to the store and returns the store's first emission.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.chat.Chat;

import java.util.Iterator;
import java.util.List;

import retrofit.client.Response;

import rx.functions.Func1;

final class ChatRemover implements Func1 {
    private final ChatRepository repository;
    private final String dealerId;

    private ChatRemover(ChatRepository repository, String dealerId) {
        this.repository = repository;
        this.dealerId = dealerId;
    }

    public static Func1 create(ChatRepository repository, String dealerId) {
        return new ChatRemover(repository, dealerId);
    }

    @Override
    public Object call(Object o) {
        Response response = (Response) o;
        List<Chat> chatList = repository.getChatList().getValue();
        // Removing through the iterator lets entries be deleted while looping. Each match is
        // marked reviewed first, and duplicate entries for the dealer are all removed.
        for (Iterator<Chat> iterator = chatList.listIterator(); iterator.hasNext();) {
            if (dealerId.equals(iterator.next().dealerId)) {
                repository.getChatList().setReviewed(dealerId, true);
                iterator.remove();
            }
        }
        // The edited list is set back even when nothing matched, in which case its contents are
        // unchanged.
        repository.getChatList().setValue(chatList);
        return repository.getChatList().getFirst();
    }
}
