/*
 * Stateless singleton that maps the server's DmList wrapper to its inner list. The repository
 * applies it to the chat-list request that feeds the ReviewableStore.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

final class ChatListUnwrapper implements Func1 {
    private static final Func1 INSTANCE = new ChatListUnwrapper();

    private ChatListUnwrapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((DmList) o).getList();
    }
}
