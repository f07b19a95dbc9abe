/*
 * Rx action forwarding each emitted Integer to the given ServiceDateDialog's handleInteger; the
 * private constructor leaves create as the only factory.
 */
package com.ralvadex.dm.lib.dialogs;

final class ServiceDateIntegerCallback implements rx.functions.Action1<Integer> {
    private final ServiceDateDialog dialog;

    private ServiceDateIntegerCallback(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1<Integer> create(ServiceDateDialog dialog) {
        return new ServiceDateIntegerCallback(dialog);
    }

    @Override
    public void call(Integer i) {
        dialog.handleInteger(i);
    }
}
