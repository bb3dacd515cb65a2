/*
 * Formats the device's current date as year-month-day text.
 */
package com.example.kstxservice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting helpers. */
public class DateUtils {

    /** Today as "yyyy-MM-dd". */
    public static String getNewDateOfYearMD() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
