/*
 * Holds the EMPTY_VALUE constant, which is null rather than an empty string.
 */
package app.ui;

import java.text.SimpleDateFormat;

/**
 * Time format constants.
 */
public final class TimeFormats {

    public static final String EMPTY_VALUE = null;

    static {
        new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
        new SimpleDateFormat( "HH:mm:ss" );
    }
}
