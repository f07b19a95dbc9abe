/*
 * Adapts CreditRepository.filterBrands to the two-argument Rx function shape, so that
 * Observable.zip in getBrandsForDealer can join one dealer's brand ids with the full brand list.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.Brand;

import java.util.List;

import rx.functions.Func2;

final class BrandFilterCombiner implements Func2<List<String>, List<Brand>, List<Brand>> {
    private final CreditRepository repository;

    private BrandFilterCombiner(CreditRepository repository) {
        this.repository = repository;
    }

    public static Func2<List<String>, List<Brand>, List<Brand>> create(CreditRepository repository) {
        return new BrandFilterCombiner(repository);
    }

    @Override
    public List<Brand> call(List<String> brandIds, List<Brand> brands) {
        return repository.filterBrands(brandIds, brands);
    }
}
