/*
 * Lays out one month as a grid of TradeDate cells and finds its third Wednesday. The constructor
 * walks a Calendar from the 1st, filling days[weekday][week]: week 0 starts at the 1st's WeekDay
 * ordinal, later weeks at 0, and filling stops once the Calendar enters the next month, leaving
 * other cells null.
 */
package app.ui;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public final class MonthGrid
{
    private final int year;
    private final MonthName month;
    private final TradeDate[][] days;
    private static final DecimalFormat TWO_DIGITS;
    private TradeDate expiryDate;
    private TradeDate nextDate;
    
    public MonthGrid(final int year, final MonthName month) {
        this.year = year;
        this.month = month;
        final Calendar date;
        (date = Calendar.getInstance()).set(Calendar.YEAR, year);
        // Assumes MonthName ordinals match Calendar months, January at 0; the loop below compares
        // the same way.
        date.set(Calendar.MONTH, month.ordinal());
        date.set(Calendar.DAY_OF_MONTH, 1);
        final WeekDay startDay = WeekDay.fromCalendar(date);
        // indexed by weekday, then by week of the month
        this.days = new TradeDate[7][6];
        int ix = startDay.ordinal();
        for (int week = 0; week < 6; ++week) {
            while (ix < 7 && MonthName.values()[date.get(Calendar.MONTH)] == month) {
                final Date cal = date.getTime();
                final TradeDate day = new TradeDate(cal);
                this.days[ix][week] = day;
                final WeekDay dow;
                if ((dow = day.getWeekday()) == WeekDay.SATURDAY) {
                    final WeekDay sunday = WeekDay.SUNDAY;
                }
                ++ix;
                date.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Six weeks always suffice: a 31-day month starting in the last column uses 1 cell in
            // week 0, 28 in weeks 1-4 and 2 in week 5.
            ix = 0;
        }
        // third Wednesday of the month
        final int thirdWed = WeekDay.WEDNESDAY.ordinal();
        // An empty Wednesday cell in week 0 means the 1st fell after Wednesday in WeekDay order,
        // so the third Wednesday is in week 3; otherwise it is in week 2.
        this.expiryDate = ((this.days[thirdWed][0] == null) ? this.days[thirdWed][3] : this.days[thirdWed][2]);
    }
    
    public static String formatYearMonth(final int year, final MonthName month) {
        // Example: 2024 with the MonthName of ordinal 2 gives 202403.
        return year + MonthGrid.TWO_DIGITS.format(month.ordinal() + 1);
    }
    
    public final String getKey() {
        return formatYearMonth(this.year, this.month);
    }
    
    /**
     * x is the WeekDay ordinal 0-6, y the week 0-5; cells outside the month return null.
     */
    public final TradeDate getDay(final int x, final int y) {
        return this.days[x][y];
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        for (int x = 0; x < 7; ++x) {
            for (int y = 0; y < 6; ++y) {
                final TradeDate day;
                String s;
                if ((day = this.days[x][y]) == null) {
                    s = "  ";
                }
                else {
                    s = MonthGrid.TWO_DIGITS.format(day.getDay());
                }
                sb.append(s);
                sb.append(" | ");
            }
            sb.append("\n");
        }
        sb.append("Third: " + this.expiryDate);
        return sb.toString();
    }
    
    public final boolean isExpiry(final TradeDate tradeDate) {
        return this.expiryDate.equals(tradeDate);
    }
    
    public final TradeDate getNextDate() {
        return this.nextDate;
    }
    
    public final TradeDate getExpiryDate() {
        return this.expiryDate;
    }
    
    static {
        TWO_DIGITS = new DecimalFormat("00");
    }
}
