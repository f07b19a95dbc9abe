/*
 * Stateless singleton that unwraps a DmList to its inner list. getOrCreateMessages maps each
 * dealer's message request through it before wrapping the result in a ReplayValue.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

final class ChatMessagesUnwrapper implements Func1 {
    private static final Func1 INSTANCE = new ChatMessagesUnwrapper();

    private ChatMessagesUnwrapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((DmList) o).getList();
    }
}
