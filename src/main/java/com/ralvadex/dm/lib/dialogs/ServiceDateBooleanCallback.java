/*
 * Rx action forwarding each emitted Boolean to the given ServiceDateDialog's handleBoolean; the
 * constructor is private, so create is the only way to build one.
 */
package com.ralvadex.dm.lib.dialogs;

final class ServiceDateBooleanCallback implements rx.functions.Action1<Boolean> {
    private final ServiceDateDialog dialog;

    private ServiceDateBooleanCallback(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1<Boolean> create(ServiceDateDialog dialog) {
        return new ServiceDateBooleanCallback(dialog);
    }

    @Override
    public void call(Boolean b) {
        dialog.handleBoolean(b);
    }
}
