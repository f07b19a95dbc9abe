/*
 * Applies LoaderNextAction's list handling through doOnNext in ObservableLoader.load(Observer),
 * before the observer sees the list. A list [A, B] that still holds the current value B leaves the
 * store unchanged.
 */
package com.ralvadex.dm.lib.sys;

import java.util.List;

import rx.functions.Action1;

final class LoaderResultAction implements Action1 {

    private final ObservableLoader loader;


    private LoaderResultAction(ObservableLoader loader) {
        this.loader = loader;
    }

    public static Action1 create(ObservableLoader loader) {
        return new LoaderResultAction(loader);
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
