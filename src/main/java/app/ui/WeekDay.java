/*
 * Monday-first weekdays derived from a Date or a Calendar.
 */
package app.ui;

import java.util.Calendar;
import java.util.Date;

public enum WeekDay
{
	MONDAY, 
	TUESDAY, 
	WEDNESDAY, 
	THURSDAY, 
	FRIDAY, 
	SATURDAY, 
	SUNDAY;
	private WeekDay()
	{
	}
	public static WeekDay fromDate(final Date date)
	{
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return fromCalendar(calendar);
	}
	public static WeekDay fromCalendar(final Calendar calendar)
	{
		// Field 7 is DAY_OF_WEEK, with Sunday as 1; the shift takes Monday 2 to 1 to 0 and Sunday
		// 1 to 0 to 6.
		final int day = calendar.get(7) - 1;
		return values()[(day + 6) % 7];
	}
}
