/*
 * Unwraps the insurance type list from a DmList response; ServiceRepository shares the result
 * through insuranceTypesObservable, and one stateless instance serves all callers.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.InsuranceType;

import java.util.List;

import rx.functions.Func1;

final class InsuranceTypesListExtractor implements Func1<DmList<InsuranceType>, List<InsuranceType>> {
    private static final InsuranceTypesListExtractor instance = new InsuranceTypesListExtractor();

    private InsuranceTypesListExtractor() {
    }

    public static Func1<DmList<InsuranceType>, List<InsuranceType>> getInstance() {
        return instance;
    }

    @Override
    public List<InsuranceType> call(DmList<InsuranceType> dmList) {
        return dmList.getList();
    }
}
