/*
 * Gives local system time shifted by a millisecond offset, as raw millis or formatted with the
 * pattern given at construction. Example: offset 2000 and pattern "HH:mm:ss" at local 10:00:00
 * give "10:00:02".
 */
package app.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class OffsetClock {

    static {
        new SimpleDateFormat("[HH:mm:ss]");
    }

    private final SimpleDateFormat format;
    /**
     * Added to System.currentTimeMillis, so a negative value moves the clock back; setOffset
     * replaces it for later calls.
     */
    private long offset;

    public OffsetClock(long serverTimeDiff, String format) {
        this.offset = serverTimeDiff;
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        this.format = new SimpleDateFormat(format);
        new SimpleDateFormat(format);
    }

    public final String formatNow() {
        long millis = System.currentTimeMillis() + offset;
        Date date = new Date(millis);
        return format.format(date);
    }

    public final long currentMillis() {
        return System.currentTimeMillis() + offset;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final SimpleDateFormat getFormat() {
        return format;
    }

}
