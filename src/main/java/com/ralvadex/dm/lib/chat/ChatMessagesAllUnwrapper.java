/*
 * Stateless singleton that maps the DmList response to its inner list. It is applied to the
 * all-messages request behind the repository's combined ReplayValue, which is used when no dealer
 * is chosen.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

final class ChatMessagesAllUnwrapper implements Func1 {
    private static final Func1 INSTANCE = new ChatMessagesAllUnwrapper();

    private ChatMessagesAllUnwrapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((DmList) o).getList();
    }
}
