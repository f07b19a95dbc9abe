/*
 * Cuts each edit of a text field down, character by character, to those allowed in an email
 * address before the field applies it.
 */
package com.ralvadex.dm.lib.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops typed or pasted characters that cannot be part of an email address: only Latin letters,
 * digits and the signs . _ % + - @ are kept.
 */
public class EmailInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: pasting "a b@c" leaves "ab@c"; a non-Latin letter such as é is dropped too,
        // while upper-case letters are kept.
        StringBuilder kept = new StringBuilder(end - start);
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isAllowed(c)) {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        // null keeps the input as typed
        return changed ? kept.toString() : null;
    }

    private static boolean isAllowed(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                || c == '.' || c == '_' || c == '%' || c == '+' || c == '-' || c == '@';
    }
}
