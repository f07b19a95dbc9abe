/*
 * Rx action forwarding each emitted Boolean to the given ServiceDateDialog's handleFlag; the
 * private constructor leaves create as the only factory.
 */
package com.ralvadex.dm.lib.dialogs;

final class ServiceDateFlagCallback implements rx.functions.Action1<Boolean> {
    private final ServiceDateDialog dialog;

    private ServiceDateFlagCallback(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1<Boolean> create(ServiceDateDialog dialog) {
        return new ServiceDateFlagCallback(dialog);
    }

    @Override
    public void call(Boolean aBoolean) {
        dialog.handleFlag(aBoolean);
    }
}
