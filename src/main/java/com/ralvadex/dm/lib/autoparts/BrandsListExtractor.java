/*
 * Unwraps the brand list from a DmList response for CreditRepository's brand source; one stateless
 * instance is shared by every caller, so the constructor is private and getInstance always returns
 * it.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.DmList;

import java.util.List;

import rx.functions.Func1;

final class BrandsListExtractor implements Func1<DmList<Brand>, List<Brand>> {
    private static final BrandsListExtractor instance = new BrandsListExtractor();

    private BrandsListExtractor() {
    }

    public static Func1<DmList<Brand>, List<Brand>> getInstance() {
        return instance;
    }

    @Override
    public List<Brand> call(DmList<Brand> dmList) {
        return dmList.getList();
    }
}
