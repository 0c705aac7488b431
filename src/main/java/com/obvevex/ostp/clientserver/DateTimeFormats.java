package com.obvevex.ostp.clientserver;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Common routines for dealing with dates.
 */
public abstract class DateTimeFormats {

    static {
        // Dates are shown in GMT, whatever the machine's zone; the locale stays the default one.
        formatter = DateFormat.getDateTimeInstance();
        DateTimeFormats.formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Converts a date to the configured string representation.
     */
    public static final String format(final Date date) {
        try {
            // DateFormat is not thread-safe, so all callers share this one instance under its
            // lock. Any failure, such as a null date, yields "".
            synchronized (formatter) {
                return formatter.format(date);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Used to format date and time values.
     */
    private static DateFormat formatter;

}
