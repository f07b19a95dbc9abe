/*
 * Keeps an EditText in the fixed mask "+7 (XXX) XXX-XX-XX" and redraws it after every edit.
 * Unfilled digits show as grey X placeholders. The skipChange flag stops the redraw in
 * onTextChanged from reacting to its own setText. The deletingSeparator flag, set in
 * beforeTextChanged, makes a backspace over a separator or placeholder remove the last digit
 * instead. The touch listener and each redraw put the cursor on the first placeholder so typing
 * always fills the next free digit.
 */
package com.ralvadex.dm.lib.ui;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

@SuppressWarnings({"UnusedDeclaration"})
public class PhoneNumberFormatter implements TextWatcher {

    private EditText phoneField;
    private boolean skipChange;

    private boolean deletingSeparator;

    public PhoneNumberFormatter(EditText phone) {
        this.phoneField = phone;
        // Long-press is turned off on the field.
        this.phoneField.setLongClickable(false);
        formatPhone();
        placeCursor();
        // This is set after the initial formatPhone, which leaves the flag false, so the first
        // real edit is reformatted.
        skipChange = true;
        this.phoneField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field still handles the touch itself, but the cursor is then forced back.
                // Returning true consumes the event.
                phoneField.onTouchEvent(event);
                placeCursor();
                return true;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A deletion (after == 0) of one of these mask characters sets the flag.
        int c = after == 0 && "+()- X".indexOf(s.charAt(start)) >= 0 ? -1 : 0;
        deletingSeparator = c < 0;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
       if (skipChange) {
           formatPhone();
           placeCursor();
       } else {
           skipChange = true;
       }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void formatPhone() {
        String value = phoneField.getText().toString();
        if (value.length() > 0) {
            // This drops the leading '+'. The country digit that follows stays at index 0 and is
            // skipped by the groups below, which start at index 1.
            value = value.substring(1);
        }
        value = value.replaceAll(" ", "");
        value = value.replaceAll("\\(", "");
        value = value.replaceAll("\\)", "");
        value = value.replaceAll("-", "");
        value = value.replaceAll("X", "");
        // Example: backspacing the ')' in "+7 (912) XXX-XX-XX" leaves digits "7912" here, trimmed
        // to "791", so one digit is removed.
        value = (deletingSeparator && value.length() > 0) ? value.substring(0, value.length() - 1) : value;
        String code = formatGroup(value, 1, 3);
        String n1 = formatGroup(value, 4, 3);
        String n2 = formatGroup(value, 7, 2);
        String n3 = formatGroup(value, 9, 2);
        // Cleared just before setText so the onTextChanged that setText triggers only resets the
        // flag instead of recursing.
        skipChange = false;
        phoneField.setText(Html.fromHtml("+7 (" + code + ") " + n1 + "-" + n2 + "-" + n3));
    }

    private boolean placeCursor() {
        String value = phoneField.getText().toString();
        int cursor = phoneField.getSelectionStart();
        // The first placeholder marks the next digit to type, and the cursor goes to the end once
        // all digits are filled.
        int x = value.indexOf('X');
        if (x < 0) {
            phoneField.setSelection(value.length());
        } else {
            phoneField.setSelection(x);
        }
        return x != cursor;
    }

    // Example with value "79123": group (4,3) takes "3" and adds two placeholders. Group (7,2) is
    // all placeholders, because 7 > 5.
    private String formatGroup(String value, int start, int size) {
        if (start > value.length()) {
            return makePlaceholder(size);
        } else if (start + size > value.length()) {
            String v = value.substring(start);
            return v + makePlaceholder(size - v.length());
        }
        return value.substring(start, start + size);
    }

    private String makePlaceholder(int length) {
        StringBuilder stringBuilder = new StringBuilder("<font color=#838383>");
        for (int i = 0; i < length; i++) {
            stringBuilder.append("X");
        }
        stringBuilder.append("</font>");
        return stringBuilder.toString();
    }
}
