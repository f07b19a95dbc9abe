/*
 * Slot-selection listener for the service date dialog, bound to one ServiceRegistrationActivity,
 * which passes each selected TimeSlot unchanged to onTimeSlotSelected.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.dialogs.ServiceDateDialog;
import com.ralvadex.dm.lib.domain.TimeSlot;

final class ServiceRegistrationTimeSlotListener implements ServiceDateDialog.SlotSelectListener {
    private final ServiceRegistrationActivity activity;

    private ServiceRegistrationTimeSlotListener(ServiceRegistrationActivity activity) {
        this.activity = activity;
    }

    public static ServiceDateDialog.SlotSelectListener create(ServiceRegistrationActivity activity) {
        return new ServiceRegistrationTimeSlotListener(activity);
    }

    @Override
    public void onSlotSelected(TimeSlot day) {
        // No filtering or null check happens here, so the activity receives whatever the dialog
        // reports.
        activity.onTimeSlotSelected(day);
    }
}
