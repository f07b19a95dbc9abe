/*
 * Attaches the formatters to real EditText views under Robolectric and reads back the text they
 * leave after each change. The date check calls DateFormatter directly.
 */
package com.ralvadex.dm.lib.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ralvadex.dm.lib.sys.DateFormatter;
import com.ralvadex.dm.lib.sys.MoneyTextWatcher;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Formatting of what a person types or reads: money, phone mask, dates. */
@RunWith(RobolectricTestRunner.class)
public class TextFormattersTest {

    @Test
    public void moneyIsGroupedAndFractionRounded() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new MoneyTextWatcher(field));
        // Commas in the input are dropped and the digits regrouped, so 1,2345 becomes 12,345. A
        // decimal part is rounded away, so 1234.6 becomes 1,235.
        field.setText("1,2345");
        assertEquals("12,345", field.getText().toString());
        field.setText("1234.6");
        assertEquals("1,235", field.getText().toString());
        // A lone point has no digits to format and is left as typed; empty text likewise stays
        // empty.
        field.setText(".");
        assertEquals(".", field.getText().toString());
        field.setText("1234");
        assertEquals("1,234", field.getText().toString());
        field.setText("");
        assertEquals("", field.getText().toString());
    }

    @Test
    public void phoneFillsTheMaskAndBackspaceOverSeparatorErasesADigit() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new PhoneNumberFormatter(field));
        assertEquals("+7 (XXX) XXX-XX-XX", field.getText().toString());
        field.setText("+79161234567");
        assertEquals("+7 (916) 123-45-67", field.getText().toString());
        // deleting the "-" before the last group removes the last digit instead
        field.getText().delete(15, 16);
        assertEquals("+7 (916) 123-45-6X", field.getText().toString());
    }

    @Test
    public void datesAreDayMonthYearAndNullIsEmpty() {
        assertEquals("", DateFormatter.format(null));
        // Calendar months start at zero, hence the MARCH constant; the day is zero-padded to 05.
        assertEquals("05.03.2024", DateFormatter.format(new GregorianCalendar(2024, Calendar.MARCH, 5).getTime()));
    }
}
