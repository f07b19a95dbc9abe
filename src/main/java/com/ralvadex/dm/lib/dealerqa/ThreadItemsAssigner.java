/*
 * Side-effect action that stores thread items in DealerQaRepository.threadItems; doOnNext runs it
 * before the flatMap starts the dealers request, so buildDescriptions finds the threads.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.chat.ThreadItem;

import java.util.List;

final class ThreadItemsAssigner implements rx.functions.Action1
{
    final private DealerQaRepository repository;

    private ThreadItemsAssigner(DealerQaRepository repository)
    {
        this.repository = repository;
    }

    public static rx.functions.Action1 create(DealerQaRepository repository)
    {
        return new ThreadItemsAssigner(repository);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object threadItems)
    {
        repository.threadItems = (List<ThreadItem>) threadItems;
    }
}
