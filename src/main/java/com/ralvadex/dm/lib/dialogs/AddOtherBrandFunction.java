/*
 * Rx mapping function, shared as one stateless instance, that copies an incoming brand list into a
 * new ArrayList and adds BrandDialog's static otherBrand entry at the end.
 */
package com.ralvadex.dm.lib.dialogs;

import com.ralvadex.dm.lib.domain.Brand;

import java.util.ArrayList;
import java.util.List;

// Appends the "Other" entry to the loaded brand list.
final class AddOtherBrandFunction implements rx.functions.Func1 {

    private static final AddOtherBrandFunction INSTANCE = new AddOtherBrandFunction();

    private AddOtherBrandFunction() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        List<Brand> res = new ArrayList<>();
        // The unchecked cast assumes the input is a List of Brand; elements are copied into res
        // first, so the source list is left unchanged.
        res.addAll((List<Brand>) o);
        res.add(BrandDialog.otherBrand);
        return res;
    }
}
