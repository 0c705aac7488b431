package app.ui;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * A Class which represents a time and days of the week.  The time
 * is validated, and it is assumed it will be converted from a wallTime.
 */
public final class DailyTime implements LogEncodable
{
	private final Date time;
	private final Set days;

	private DailyTime(Date time, Set daySet)
	{
		if (time == null)
		{
			throw new NullPointerException();
		}
		// These calls have no effect on the result.
		time.getHours();
		time.getMinutes();

		this.days = daySet;
		this.time = time;
	}

	public final Date getTime()
	{
		return time;
	}

	private DailyTime nextValidTime()
	{
		// get the desired time
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);

		// loop in days until we find a day which is valid
		Date now = new Date();
		// Steps a day at a time until the time is in the future and on an allowed day; an empty
		// day set would loop forever, which toDaySet prevents.
		while (cal.getTime().before(now) || (!days.contains(Weekday.fromCalendar(cal))))
		{
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

		return new DailyTime(cal.getTime(), days);
	}

	@Override
	public final String toString()
	{
		return time.toString();
	}

	/**
	 * <p>
	 * Parse a string of the format "HH:MM" and ensure it occurs <b>after</b> now.
	 *
	 * @param wallTime the string containing the hour and minute, formatted as described.
	 * @param days     if null or empty, every day of the week is used
	 * @throws IllegalArgumentException if wallTime is invalid
	 */
	public static DailyTime parse(String wallTime, Weekday... days)
	{
		Set daySet = toDaySet(days);
		if (wallTime == null)
		{
			throw new IllegalArgumentException("empty string");
		}
		// first format check
		if (wallTime.length() != 5)
		{
			// Exactly five characters, so "9:30" is rejected and "09:30" accepted.
			throw invalidFormat(wallTime, "invalid format");
		}
		String[] parts = wallTime.split(":");
		// second format check
		if (parts.length != 2)
		{
			throw invalidFormat(wallTime, "invalid format");
		}
		// Non-digit parts like "ab:cd" throw NumberFormatException, not the format exception.
		int hour = Integer.parseInt(parts[0]);
		int minute = Integer.parseInt(parts[1]);
		if (hour < 0 || hour > 23)
		{
			throw invalidFormat(wallTime, "Invalid hour specified: " + hour);
		}
		if (minute < 0 || minute > 59)
		{
			throw invalidFormat(wallTime, "Invalid minute specified: " + minute);
		}

		// Starts from today's date with seconds and millis zeroed; nextValidTime moves it forward
		// if already past.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		DailyTime dt = new DailyTime(cal.getTime(), daySet);
		return dt.nextValidTime();
	}

	/**
	 * <p>
	 * Get the time 20 hours from now, moved forward to one of the given days.
	 *
	 * @param days   if null or empty, every day of the week is used
	 */
	public static DailyTime nextValidTimeFromNow(int hour, int minute, Weekday... days)
	{
		// The hour and minute parameters are not used; the base is now plus 20 hours.
		Calendar now = Calendar.getInstance();
		now.add(Calendar.HOUR, 20);
		DailyTime dt = new DailyTime(now.getTime(), toDaySet(days));
		return dt.nextValidTime();
	}

	// helper functions
	private static Set toDaySet(Weekday... days)
	{
		// logic to create the Set of Weekdays considered valid for this wallTime...
		Set daySet = new HashSet();
		// Null or empty means every day, so the set is never empty.
		boolean empty = (days == null) || (days.length == 0);
		if (empty)
		{
			daySet.addAll(Arrays.asList(Weekday.values()));
		}
		else
		{
			daySet.addAll(Arrays.asList(days));
		}
		return daySet;
	}

	private static IllegalArgumentException invalidFormat(String wallTime, String causeText)
	{
		String errMessage = "Error occured converting value: " + wallTime + ", valid format is: HH:MM";
		if (causeText != null)
		{
			errMessage += " - err msg: " + causeText;
		}
		return new IllegalArgumentException(errMessage);
	}

	@Override
	public final String encodeForLogX()
	{
		// Formatted in the default time zone, e.g. 20240105_093000.
		return LogSanitizer.sanitizeString(new SimpleDateFormat("yyyyMMdd_HHmmss").format(time));
	}
}
