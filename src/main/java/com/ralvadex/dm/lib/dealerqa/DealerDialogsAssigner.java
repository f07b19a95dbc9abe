/*
 * Side-effect action that writes a dialog item list into DealerQaRepository's package-visible
 * dialogItems field. loadDialogItems attaches it with doOnNext on the per-dealer request, so each
 * emission replaces the field.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.chat.DialogItem;

import java.util.List;

final class DealerDialogsAssigner implements rx.functions.Action1
{
    final private DealerQaRepository repository;

    private DealerDialogsAssigner(DealerQaRepository repository)
    {
        this.repository = repository;
    }

    public static rx.functions.Action1 create(DealerQaRepository repository)
    {
        return new DealerDialogsAssigner(repository);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object dialogItems)
    {
        repository.dialogItems = (List<DialogItem>) dialogItems;
    }
}
