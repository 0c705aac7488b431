/*
 * Lists the seven days of the week, each with a long name, a short name, its Calendar day number
 * and whether it is a weekend day. Each constant registers itself in the WeekdayLookup tables as
 * it is constructed, so the tables are filled once the enum class is initialized.
 */
package app.ui;

import java.util.Calendar;

/**
 * <p>
 * Enum of all valid days of the week.
 *
 */
public enum Weekday
{
	MONDAY("Monday", "Mon", Calendar.MONDAY, false),
	TUESDAY("Tuesday", "Tues", Calendar.TUESDAY, false),
	WEDNESDAY("Wednesday", "Wed", Calendar.WEDNESDAY, false),
	THURSDAY("Thursday", "Thu", Calendar.THURSDAY, false),
	FRIDAY("Friday", "Fri", Calendar.FRIDAY, false),
	SATURDAY("Saturday", "Sat", Calendar.SATURDAY, true),
	SUNDAY("Sunday", "Sun", Calendar.SUNDAY, true),
	;


	private final String longName;
	private final String shortName;
	private final int calendarDayOfWeek;

	private Weekday(String longName, String shortName, int calendarDayOfWeek, boolean isWeekendDay)
	{
		this.longName = longName;
		this.shortName = shortName;
		this.calendarDayOfWeek = calendarDayOfWeek;
		// Names are stored upper-cased, for example "TUES" for TUESDAY, so lookups must use
		// upper-case keys.
		WeekdayLookup.byShortName.put(shortName.toUpperCase(), this);
		WeekdayLookup.byLongName.put(longName.toUpperCase(), this);
		WeekdayLookup.byCalendarDay.put(calendarDayOfWeek, this);
		if (isWeekendDay)
		{
			// SATURDAY and SUNDAY go to weekendDays; the other five go to weekdays.
			WeekdayLookup.weekendDays.add(this);
		}
		else
		{
			WeekdayLookup.weekdays.add(this);
		}
	}

	/**
	 * <p>
	 * Get the Weekday given a certain java.util.Calendar instance.
	 */
	public static Weekday fromCalendar(Calendar cal)
	{
		// Reads DAY_OF_WEEK from the calendar and maps it through the table the constructors
		// filled; calling this static method initializes the enum first.
		return (Weekday) WeekdayLookup.byCalendarDay.get(cal.get(Calendar.DAY_OF_WEEK));
	}
}
