/*
 * ObservableLoader.load runs this on each emitted list. It resets the store to the default when
 * its value is no longer listed, then selects the only item of a one-item list. With value B,
 * default A and list [C], the store goes to A, then C.
 */
package com.ralvadex.dm.lib.sys;

import java.util.List;

import rx.functions.Action1;

final class LoaderNextAction implements Action1 {

    private final ObservableLoader loader;


    private LoaderNextAction(ObservableLoader loader) {
        this.loader = loader;
    }

    public static Action1 create(ObservableLoader loader) {
        return new LoaderNextAction(loader);
    }

    @Override
    public void call(Object o) {
        List list = (List) o;
        if (!list.contains(loader.store.value) && !loader.isSame(loader.store.value, loader.defaultValue)) {
            loader.store.setValue(loader.defaultValue);
        }
        if (list.size() == 1 && !loader.isSame(list.get(0), loader.store.value)) {
            loader.store.setValue(list.get(0));
        }
    }
}
