/*
 * Holds one calendar day with its code, parsed Date, weekday, year, MonthName and day, all fixed
 * at construction from one of three inputs. DayCell and the selector read these parts to place,
 * color and limit days.
 */
package app.ui;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date identified by a yyyyMMdd code. Equality and hash use the code, while ordering uses the
 * Date, which every constructor keeps at midnight, so the two agree.
 */
public final class TradeDate implements Comparable {

    /**
     * One shared parser and formatter; parsing gives midnight in the default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    private static final DecimalFormat TWO_DIGIT_FMT = new DecimalFormat("00");

    private final String code;
    private final WeekDay weekday;
    private final Date date;
    private final int year;
    private final MonthName month;
    private final int day;

    /**
     * code must hold eight digits in yyyyMMdd order. The month digits minus one pick the MonthName
     * constant, so "07" picks the one at index 6.
     */
    public TradeDate(final String code) throws ParseException {
        this.code = code;
        this.date = DATE_FORMAT.parse(this.code);
        this.weekday = WeekDay.fromDate(date);
        this.year = Integer.parseInt(code.substring(0, 4));
        this.month = MonthName.values()[Integer.parseInt(code.substring(4, 6)) - 1];
        this.day = Integer.parseInt(code.substring(6, 8));
    }

    /**
     * month is zero-based: month 0 and day 5 give the digits "01" and "05" after the year, and
     * MonthName index 0.
     */
    public TradeDate(final int year, final int month, final int day) throws ParseException {
        this.code = "" + year + TWO_DIGIT_FMT.format(month + 1) + TWO_DIGIT_FMT.format(day);
        this.date = DATE_FORMAT.parse(this.code);
        this.weekday = WeekDay.fromDate(date);
        this.year = year;
        this.month = MonthName.values()[month];
        this.day = day;
    }

    /**
     * The time of day is cleared from date before it is stored.
     */
    public TradeDate(final Date date) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // weekday and code come from the unmodified date; clearing the time leaves the day
        // unchanged, so they agree with the stored Date.
        this.weekday = WeekDay.fromDate(date);
        this.code = DATE_FORMAT.format(date);
        this.year = cal.get(Calendar.YEAR);
        this.month = MonthName.values()[cal.get(Calendar.MONTH)];
        this.day = cal.get(Calendar.DATE);
        this.date = cal.getTime();
    }

    public final Date getDate() {
        return date;
    }

    public final String getCode() {
        return code;
    }

    public final int getYear() {
        return year;
    }

    public final MonthName getMonth() {
        return month;
    }

    public final int getDay() {
        return day;
    }

    public final WeekDay getWeekday() {
        return weekday;
    }

    @Override
    public final int hashCode() {
        return code.hashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final TradeDate other = (TradeDate) obj;
        return code.equals(other.code);
    }

    @Override
    public final String toString() {
        return code + "-" + weekday + "-" + year + '/' + month + '/' + day;
    }

    @Override
    public final int compareTo(final Object o) {
        // The cast makes a comparison against anything but a TradeDate throw ClassCastException.
        final TradeDate other = (TradeDate) o;
        return this.date.compareTo(other.date);
    }
}
