package app.ui;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides utility methods related to the "business days."
 */
public final class BusinessDays {

    /**
     * Holiday dates, loaded once when the class initializes.
     */
    private static final TradeDate[] holidays;
    /**
     * The same holidays keyed by their code, which must match TradeDate.DATE_FORMAT output for the
     * lookups below to hit.
     */
    private static final Map holidayKeys;

    static {
        // Filled before any lookup because every date search checks holidayKeys.
        holidayKeys = new HashMap();
        try {
            SelectorModel selectorModel = new SelectorModel();
            holidays = selectorModel.getDates();

            for (int i = 0; i < holidays.length; ++i) {
                holidayKeys.put(holidays[i].getCode(), holidays[i]);
            }
        } catch (final Exception error) {
            // If loading fails the class cannot initialize, and later uses of it fail as well.
            throw new ExceptionInInitializerError(error);
        }
    }

    /**
     * Returns first next working day
     *
     * @param calendar target date
     * @return the next business day
     * @throws ParseException for something goes wrong in parsing
     */
    public static TradeDate nextBusinessDay(Calendar calendar) throws ParseException {
        // Mutates the given calendar, leaving it on the returned day.
        return findBusinessDay(calendar, false);
    }

    /**
     * Returns second next working day
     *
     * @param calendar target date
     * @return the second next business day
     * @throws ParseException for something goes wrong in parsing
     */
    public static TradeDate secondBusinessDay(Calendar calendar) throws ParseException {
        // Mutates the given calendar, leaving it on the second business day.
        return findBusinessDay(calendar, true);
    }

    /**
     * Returns the business day three months after the given date. A Saturday moves back to the
     * previous business day, a Sunday or a holiday moves forward to the next one.
     *
     * @param calendar the base calendar
     * @return the business day three months later
     * @throws ParseException if an error occurs in parsing
     */
    public static TradeDate businessDayInThreeMonths(Calendar calendar) throws ParseException {
        // Mutates the caller's calendar. Calendar clamps to month end, e.g. Nov 30 plus 3 months
        // gives Feb 28 or 29.
        calendar.add(Calendar.MONTH, 3);
        TradeDate tradeDate = new TradeDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        while (true) {
            WeekDay weekDay = WeekDay.fromDate(calendar.getTime());
            // moveToBusinessDay(calendar, true) steps backward a day at a time, so a Saturday
            // lands on the Friday or an earlier business day.
            if (weekDay == WeekDay.SATURDAY) {
                moveToBusinessDay(calendar, true);
            } else if (weekDay == WeekDay.SUNDAY) {
                moveToBusinessDay(calendar, false);
            } else {
                String newDateStr = TradeDate.DATE_FORMAT.format(calendar.getTime());

                // Only a weekday that is not a holiday ends the loop; a holiday weekday moves
                // forward.
                if (!holidayKeys.containsKey(newDateStr)) {
                    tradeDate = new TradeDate(newDateStr);
                    break;
                } else {
                    moveToBusinessDay(calendar, false);
                }
            }
        }
        return tradeDate;
    }

    /**
     * A true flag steps back one day per pass and false steps forward. It always moves at least
     * one day, then stops on the first weekday not in holidayKeys.
     */
    private static void moveToBusinessDay(Calendar calendar, boolean isGoingForward) {
        WeekDay weekDay;
        String newDateStr;

        do {
            // Adding to DAY_OF_WEEK moves the date by whole days, rolling over month and year.
            calendar.add(Calendar.DAY_OF_WEEK, isGoingForward ? -1 : 1);
            weekDay = WeekDay.fromDate(calendar.getTime());
            newDateStr = TradeDate.DATE_FORMAT.format(calendar.getTime());

        } while (holidayKeys.containsKey(newDateStr) || weekDay == WeekDay.SATURDAY || weekDay == WeekDay.SUNDAY);
    }

    /**
     * True skips the first business day found and returns the one after it. False returns the
     * first.
     */
    private static TradeDate findBusinessDay(Calendar calendar, boolean isGoingForward) throws ParseException {
        TradeDate tradeDate = null;

        while (true) {
            // Starts from the day after the given date, so the given date itself is never
            // returned.
            calendar.add(Calendar.DAY_OF_WEEK, 1);
            WeekDay weekDay = WeekDay.fromDate(calendar.getTime());

            if (weekDay != WeekDay.SATURDAY && weekDay != WeekDay.SUNDAY) {
                String newDateStr = TradeDate.DATE_FORMAT.format(calendar.getTime());

                if (!holidayKeys.containsKey(newDateStr)) {
                    // The first hit is kept. In second-day mode the loop continues to the next
                    // hit.
                    if (tradeDate == null) {
                        tradeDate = new TradeDate(newDateStr);
                        if (isGoingForward) {
                            continue;
                        } else {
                            break;
                        }
                    }

                    tradeDate = new TradeDate(newDateStr);
                    break;
                }
            }
        }
        return tradeDate;
    }
}
