/*
 * Rx mapping step that replaces each emitted dealer list with AppUtils.moveDealerToTop applied to
 * it and the dealer captured at creation; the observable-based DealerSelectDialog constructor
 * passes its current dealer here.
 */
package com.ralvadex.dm.lib.dialogs;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.sys.AppUtils;

import java.util.List;

final class DealerTestDriveFunction implements rx.functions.Func1<List<Dealer>, List<Dealer>> {
    private final Dealer dealer;

    private DealerTestDriveFunction(Dealer dealer) {
        this.dealer = dealer;
    }

    public static rx.functions.Func1<List<Dealer>, List<Dealer>> create(Dealer dealer) {
        return new DealerTestDriveFunction(dealer);
    }

    @Override
    public List<Dealer> call(List<Dealer> dealers) {
        return AppUtils.moveDealerToTop(dealers, dealer);
    }
}
