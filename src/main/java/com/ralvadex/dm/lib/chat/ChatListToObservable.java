/*
 * Stateless singleton that flattens a chat list into one emission per Chat. loadChatMessages uses
 * it so the chats can be filtered by dealer id and regrouped with toList.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.chat.Chat;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ChatListToObservable implements Func1 {
    private static final Func1 INSTANCE = new ChatListToObservable();

    private ChatListToObservable() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return Observable.from((List<Chat>) o);
    }
}
