/*
 * Turns the chat list already filtered to one dealer into that dealer's message stream. If the
 * list is empty, it first asks the server to create the chat. ChatRepository.loadChatMessages
 * applies it after DealerIdPredicate has filtered the cached chats.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.chat.Chat;
import com.ralvadex.dm.lib.domain.chat.ChatMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ChatEnsurer implements Func1 {
    private final ChatRepository repository;
    private final String dealerId;
    private final String dealerName;

    private ChatEnsurer(ChatRepository repository, String dealerId, String dealerName) {
        this.repository = repository;
        this.dealerId = dealerId;
        this.dealerName = dealerName;
    }

    public static Func1 create(ChatRepository repository, String dealerId, String dealerName) {
        return new ChatEnsurer(repository, dealerId, dealerName);
    }

    @Override
    public Object call(Object o) {
        List<Chat> chatList = (List<Chat>) o;
        // Starts as a single empty list so the flatMap below runs once even when no chat has to be
        // created.
        Observable<List<ChatMessage>> chatCreator = Observable.just(new ArrayList<>());
        // An empty list means no cached chat has this dealer id. The new Chat gets the dealer's id
        // and name, the current time and an empty last message.
        if (chatList.isEmpty()) {
            Chat chat = new Chat();
            chat.dealerId = dealerId;
            chat.dealerName = dealerName;
            chat.lastMessageTime = new Date();
            chat.lastMessage = "";
            chat.specialAbilityType = 0;

            chatCreator = repository.createChat(chat);
        }
        // ChatMessagesFollower discards whatever the creator emits. It only decides when the
        // dealer's message stream is switched to.
        return chatCreator
                .flatMap(ChatMessagesFollower.create(repository, dealerId));
    }
}
