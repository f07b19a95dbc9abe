/*
 * Same equality test as DealerIdPredicate, used by postMessage to pick the target dealer's Chat
 * out of the reloaded list. The stored id is the receiver of equals, so it must be non-null, while
 * a Chat with a null id simply fails the test.
 */
package com.ralvadex.dm.lib.chat;

import com.ralvadex.dm.lib.domain.chat.Chat;

import rx.functions.Func1;

final class DealerMatchFilter implements Func1 {
    private final String dealerId;

    private DealerMatchFilter(String dealerId) {
        this.dealerId = dealerId;
    }

    public static Func1 create(String dealerId) {
        return new DealerMatchFilter(dealerId);
    }

    @Override
    public Object call(Object o) {
        Chat chat = (Chat) o;
        return dealerId.equals(chat.dealerId);
    }
}
