/*
 * Formats and parses dates through a new SimpleDateFormat on each call, always with Locale.US so
 * the output does not vary with the device language; the fixed-pattern helpers just pass their
 * pattern to dateToString.
 */
package com.ralmefen.surname.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date formatting and parsing with fixed patterns. */
public class DateUtils {

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(Date date) {
        return dateToString(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return dateToString(date, "yyyy-MM-dd");
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static Date stringToDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }

    public static int getYear(Date date) {
        // Calendar.getInstance uses the default time zone, so the year returned is the one in that
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
}
