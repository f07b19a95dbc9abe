/*
 * Bus event posted whenever a station selection is set, carrying the caller's valueOnly flag as
 * checked.
 */
package com.ralvadex.dm.lib.gasstation;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class AzsSelectedEvent extends BaseError {
    private final boolean checked;
    public AzsSelectedEvent(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
