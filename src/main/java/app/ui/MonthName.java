/*
 * Twelve months in calendar order, each printed as its upper-case three-letter prefix and able to
 * step forward or back with wraparound.
 */
package app.ui;

import java.util.Calendar;

public enum MonthName
{
	JANUARY, 
	FEBRUARY, 
	MARCH, 
	APRIL, 
	MAY, 
	JUNE, 
	JULY, 
	AUGUST, 
	SEPTEMBER, 
	OCTOBER, 
	NOVEMBER, 
	DECEMBER;
	private final String shortName;
	private final String monthCode;
	private MonthName()
	{
		this.shortName = this.name().substring(0, 3);
		final int monthOrdinal = this.ordinal() + 1;
		this.monthCode = ((monthOrdinal < 10) ? ("0" + monthOrdinal) : String.valueOf(monthOrdinal));
	}
	public final String getShortName()
	{
		return this.shortName;
	}
	public final MonthName plusMonths(final int aMonthsToAdd)
	{
		// Wraps modulo 12 in both directions: JANUARY.plusMonths(-1) gives -1, which the next line
		// raises to 11, DECEMBER, and MARCH.plusMonths(11) gives 13 % 12 = 1, FEBRUARY.
		final int calculatedMonth = (this.ordinal() + aMonthsToAdd) % 12;
		return values()[(calculatedMonth < 0) ? (calculatedMonth + 12) : calculatedMonth];
	}
	public static MonthName current()
	{
		final Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero based and so matches the ordinal directly.
		final int i = calendar.get(Calendar.MONTH);
		return values()[i];
	}
	public static MonthName ofMonthNumber(final int aMonthNumber)
	{
		// Takes 1 to 12; any other number falls outside the values array.
		return values()[aMonthNumber - 1];
	}
	@Override
	public final String toString()
	{
		return this.shortName;
	}
}
