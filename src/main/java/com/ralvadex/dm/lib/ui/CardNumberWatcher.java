/*
 * A text watcher that rewrites its EditText to keep at most 16 digits and nothing else, then
 * places the cursor at the end.
 */
package com.ralvadex.dm.lib.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a card number field to digits only and at most the card's fixed length
 * (AppConfig.fixedLengthCardNumber); LoyaltyPanel cuts the number to getLength().
 */
public class CardNumberWatcher implements TextWatcher {

    private static final int LENGTH = 16;

    private final EditText input;
    /**
     * setText below fires afterTextChanged again, and this flag makes that nested call return at
     * once.
     */
    private boolean editing;

    public CardNumberWatcher(EditText input) {
        this.input = input;
    }

    public int getLength() {
        return LENGTH;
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
        // For example, "1234-5678 9" becomes "123456789", and anything past 16 digits is dropped.
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > LENGTH) {
            digits = digits.substring(0, LENGTH);
        }
        // The field is rewritten only when the text changed, so plain digit typing keeps its
        // cursor and cannot loop.
        if (!digits.equals(s.toString())) {
            editing = true;
            input.setText(digits);
            input.setSelection(digits.length());
            editing = false;
        }
    }
}
