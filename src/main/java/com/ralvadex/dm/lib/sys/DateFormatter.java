/*
 * Formats a date as two-digit day, two-digit month and four-digit year separated by dots, and
 * gives an empty string for null.
 */
package com.ralvadex.dm.lib.sys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    private static final SimpleDateFormat FORMATTER
            = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    public static String format(Date date) {
        return (date == null) ? "" : FORMATTER.format(date);
    }

}
