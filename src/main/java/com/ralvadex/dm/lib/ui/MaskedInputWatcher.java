/*
 * Rewrites the field after every edit so it shows the typed digits, then the rest of the mask,
 * with the cursor after the last digit.
 */
package com.ralvadex.dm.lib.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a card number against its mask: the digits typed, then an X for each one still missing
 * (LoyaltyPanel strips the trailing Xs before sending).
 */
public class MaskedInputWatcher implements TextWatcher {

    private static final String MASK = "XXXXXXXXXXXX";

    private final EditText input;
    /**
     * Set while this watcher writes to the field, because setText runs afterTextChanged again and
     * would otherwise recurse.
     */
    private boolean editing;

    public MaskedInputWatcher(EditText input) {
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        // Example: "12a3" gives digits "123" and the field becomes "123XXXXXXXXX" with the cursor
        // at 3; the Xs are non-digits, so the next pass strips them before rebuilding.
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > MASK.length()) {
            digits = digits.substring(0, MASK.length());
        }
        String masked = digits + MASK.substring(digits.length());
        // Deleting an X leaves the same digits, so the full mask comes back.
        if (!masked.equals(s.toString())) {
            editing = true;
            input.setText(masked);
            input.setSelection(digits.length());
            editing = false;
        }
    }
}
