/*
 * RxJava Action1 bound to one ServiceActivity. Each emitted value is unboxed as a boolean and
 * passed to setHistoryIndicator, so any value that is not a Boolean throws ClassCastException.
 */
package com.ralvadex.dm.lib;

import rx.functions.Action1;

final class ServiceActivityToggleAction implements Action1 {
    private final ServiceActivity activity;

    private ServiceActivityToggleAction(ServiceActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ServiceActivity activity) {
        return new ServiceActivityToggleAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.setHistoryIndicator((boolean) o);
    }
}
