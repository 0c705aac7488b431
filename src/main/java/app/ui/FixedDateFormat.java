package app.ui;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/// A {@code FixedDateFormat} is a {@literal SimpleDateFormat} whose settings cannot be changed after construction; its getters return copies.
final class FixedDateFormat extends SimpleDateFormat {
    private static final long serialVersionUID = 1L;

    /**
     * The pattern is fixed here, and leniency is set once on the inherited calendar, since the
     * public setLenient below always throws.
     */
    public FixedDateFormat(String pattern, boolean isLenient) {
        super(pattern);
        calendar.setLenient(isLenient);
    }

    /** Not allowed to change this. */
    public final void setLenient(boolean lenient) {
        throw new UnsupportedOperationException("setLenient may not be called on this DateFormat");
    }

    /** Not allowed to change this. */
    public final void setCalendar(Calendar newCalendar) {
        throw new UnsupportedOperationException("setCalendar may not be called on this DateFormat");
    }

    /** Not allowed to change this. */
    public final void setTimeZone(TimeZone timezone) {
        throw new UnsupportedOperationException("setTimeZone may not be called on this DateFormat");
    }

    /** Not allowed to change this. */
    public final void set2DigitYearStart(Date startDate) {
        throw new UnsupportedOperationException("set2DigitYearStart may not be called on this DateFormat");
    }

    /** Not allowed to change this. */
    public final void setDateFormatSymbols(DateFormatSymbols newFormatSymbols) {
        throw new UnsupportedOperationException("setDateFormatSymbols may not be called on this DateFormat");
    }

    /** Not allowed to change this. */
    public final void setNumberFormat(NumberFormat newNumberFormat) {
        throw new UnsupportedOperationException("setNumberFormat may not be called on this DateFormat");
    }


    /**
     * Returns a clone, so changing the result leaves this format's calendar as it was.
     */
    public final Calendar getCalendar() {
        return (Calendar) super.getCalendar().clone();
    }

    /**
     * Returns a clone, so the time zone of this format cannot be changed through it.
     */
    public final TimeZone getTimeZone() {
        return (TimeZone) super.getTimeZone().clone();
    }

    /**
     * Returns a clone, so parsing and formatting digits cannot be changed through it.
     */
    public final NumberFormat getNumberFormat() {
        return (NumberFormat) super.getNumberFormat().clone();
    }

    /**
     * Returns a copy, since a Date is mutable and would otherwise let callers move the two-digit
     * year window.
     */
    public final Date get2DigitYearStart() {
        return (Date) super.get2DigitYearStart().clone();
    }
}
