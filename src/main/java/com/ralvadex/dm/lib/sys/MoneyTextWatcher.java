/*
 * Reformats an EditText after each edit as a whole number with comma grouping. The watcher
 * detaches itself, strips existing commas, parses the text and writes it back in "#,###" form with
 * the cursor at the end, then reattaches. For example, "12345" becomes "12,345", and "1234.56"
 * becomes "1,235" because fraction digits are rounded away.
 */
package com.ralvadex.dm.lib.sys;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class MoneyTextWatcher implements TextWatcher {
    private EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // `setText` would fire this watcher again; detaching first prevents recursion, and every
        // exit path reattaches it.
        editText.removeTextChangedListener(this);
        // Grouping commas from the last reformat must go before parsing, or "1,234" would fail to
        // parse.
        editText.setText(editText.getText().toString().replace(",", ""));
        if (editText.getText().toString().length() > 0) {
            double v;
            try {
                v = Double.parseDouble(editText.getText().toString());
            } catch (NumberFormatException e) {
                // An incomplete number such as "." or "-" is left as typed.
                editText.addTextChangedListener(this);
                return;
            }
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            // The pattern has no fraction digits, so decimals are rounded to a whole number.
            formatter.applyPattern("#,###");
            editText.setText(formatter.format(v));
            // `setText` moves the caret, so it is placed back at the end for continued typing.
            editText.setSelection(editText.getText().length());
        }
        editText.addTextChangedListener(this);
    }
}
