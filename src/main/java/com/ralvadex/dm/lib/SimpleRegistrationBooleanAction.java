/*
 * Passes each Boolean emitted by an RxJava stream to updateButtonState on the activity given to
 * create; an emission of any other type fails the cast.
 */
package com.ralvadex.dm.lib;

final class SimpleRegistrationBooleanAction implements rx.functions.Action1 {
    private final SimpleRegistrationActivity activity;

    private SimpleRegistrationBooleanAction(SimpleRegistrationActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(SimpleRegistrationActivity activity) {
        return new SimpleRegistrationBooleanAction(activity);
    }

    @Override
    public void call(Object object) {
        activity.updateButtonState((Boolean) object);
    }
}
