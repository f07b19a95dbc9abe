/*
 * Filter predicate that keeps chats whose dealer id equals the given one. The stored id is the
 * receiver of equals, which is why loadChatMessages builds it only with a non-null id.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.chat.Chat;

import rx.functions.Func1;

final class DealerIdPredicate implements Func1 {
    private final String dealerId;
    private DealerIdPredicate(String dealerId) {
        this.dealerId = dealerId;
    }

    public static Func1 create(String dealerId) {
        return new DealerIdPredicate(dealerId);
    }

    @Override
    public Object call(Object o) {
        return dealerId.equals(((Chat) o).dealerId);
    }
}
