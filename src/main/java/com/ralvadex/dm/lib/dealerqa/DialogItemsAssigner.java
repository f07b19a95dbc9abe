/*
 * Side-effect action that stores the all-dialogs list in DealerQaRepository.dialogItems;
 * loadDialogItems uses it when dealerId is null, replacing the field on each emission.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.chat.DialogItem;

import java.util.List;

final class DialogItemsAssigner implements rx.functions.Action1
{
    final private DealerQaRepository repository;

    private DialogItemsAssigner(DealerQaRepository repository)
    {
        this.repository = repository;
    }

    public static rx.functions.Action1 create(DealerQaRepository repository)
    {
        return new DialogItemsAssigner(repository);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object itemList)
    {
        repository.dialogItems = (List<DialogItem>) itemList;
    }
}
