/*
 * Completes DealerQaRepository's load: attached with doOnNext to the dealers request, it stores
 * the dealer list, rebuilds the descriptions and reapplies the saved unreviewed flags.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

final class DealersLoadedAction implements rx.functions.Action1
{
    final private DealerQaRepository repository;

    private DealersLoadedAction(DealerQaRepository repository)
    {
        this.repository = repository;
    }

    public static rx.functions.Action1 create(DealerQaRepository repository)
    {
        return new DealersLoadedAction(repository);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object dealerList)
    {
        // Dealers must be stored before buildDescriptions reads them, and markAllUnreviewed must
        // run after it so the new descriptions get their flags.
        repository.dealers = (List<Dealer>) dealerList;
        repository.buildDescriptions();
        repository.markAllUnreviewed();
    }
}
