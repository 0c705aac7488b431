package app.ui;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Filled only by Weekday's constructors; empty until Weekday is loaded.
 */
final class WeekdayLookup
{
	/**
	 * <p>
	 * The Weekdays considered normal week days.
	 */
	public static final Set weekdays = new HashSet();

	/**
	 * <p>
	 * The Weekdays considered to be at the end of a normal Date week, which consists of
	 * SATURDAY and SUNDAY.
	 */
	public static final Set weekendDays = new HashSet();
	/**
	 * Raw, unsynchronised maps; written only during Weekday class initialisation.
	 */
	public static final Map byShortName = new HashMap();
	public static final Map byLongName = new HashMap();
	public static final Map byCalendarDay = new HashMap();
}
