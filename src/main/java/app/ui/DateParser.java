/*
 * Parses date strings of several compact and ISO-like layouts into Date values by picking a
 * SimpleDateFormat from the trimmed string's length and characters, and formats dates with a
 * format the caller chooses. parseWithDefault screens the characters with isDateFormat, picks a
 * format, sometimes padding or trimming the text first, and hands off to parseWith. parseWith
 * locks the format, applies an optional time zone for that one call and then restores it. Parse
 * exceptions are logged rather than thrown and fall back to a default, where the shared
 * defaultDate instance stands for the current time.
 */
package app.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DateParser
{
	private static final Logger LOG;
	public final SimpleDateFormat dateFormat;
	public final SimpleDateFormat dateTimeFormat;
	public final SimpleDateFormat dateTimeCentiFormat;
	private SimpleDateFormat compactZuluFormat;
	private SimpleDateFormat compactMillisFormat;
	public final SimpleDateFormat hyphenDateTimeFormat;
	private SimpleDateFormat isoCompactMillisFormat;
	private SimpleDateFormat isoCompactMicrosFormat;
	public final SimpleDateFormat isoMillisFormat;
	private int isoCompactMillisLength;
	private int isoCompactMicrosLength;
	private int compactCentiLength;
	private static final char[] dateSeparators;
	/**
	 * Sentinel compared by identity in parseWithDefault: passing this exact instance as the
	 * default yields a fresh current-time Date instead.
	 */
	public static final Date defaultDate;
	public DateParser()
	{
		this.dateFormat = new SimpleDateFormat("yyyyMMdd");
		this.dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		this.dateTimeCentiFormat = new SimpleDateFormat("yyyyMMddHHmmssSS");
		this.compactZuluFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
		this.compactMillisFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		this.hyphenDateTimeFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
		this.isoCompactMillisFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS'Z'");
		this.isoCompactMicrosFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmssSSSSSS'Z'");
		this.isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// A quoted 'Z' is read as a plain letter, not a zone, so the formats ending in it are
		// pinned to UTC.
		this.compactZuluFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		this.isoCompactMillisFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		this.isoCompactMicrosFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		this.isoMillisFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
		// The four quote characters in a pattern are absent from the text, so the 23-character
		// millisecond pattern matches 19-character input, and the 26-character microsecond pattern
		// matches 22.
		this.isoCompactMillisLength = this.isoCompactMillisFormat.toPattern().length() - 4;
		this.isoCompactMicrosLength = this.isoCompactMicrosFormat.toPattern().length() - 4;
		// 16, the length of the centisecond pattern; all-digit input shorter than this is padded
		// before parsing.
		this.compactCentiLength = this.dateTimeCentiFormat.toPattern().length();
	}
	public final Date parse(final String dateString)
	{
		return this.parseWithDefault(dateString, null, null);
	}
	public final Date parseWithDefault(final String dateString, final Date defaultValue, final TimeZone tz)
	{
		Date dateValue = null;
		// Blank input skips parsing and goes straight to the default handling below.
		if(Values.isNotBlank(dateString))
		{
			final String trimmedDateString = dateString.trim();
			try
			{
				final int strLen = trimmedDateString.length();
				// Rejects any string containing a character other than a digit or one of - : . T
				// Z; such input is logged and left unparsed.
				final boolean isParseable = this.isDateFormat(trimmedDateString);
				SimpleDateFormat sdf;
				String actualDateString;
				if(!isParseable)
				{
					sdf = null;
					actualDateString = null;
					DateParser.LOG.error("invalid date format: [" + trimmedDateString + "]");
				}
				else if(this.dateTimeFormat.toPattern().length() == strLen)
				{
					// Branches are tried in order and are matched mainly by length; 14 characters
					// here, as yyyyMMddHHmmss.
					sdf = this.dateTimeFormat;
					actualDateString = trimmedDateString;
				}
				else if(this.dateTimeCentiFormat.toPattern().length() == strLen)
				{
					// Sixteen characters: a T or Z means the compact UTC form yyyyMMddTHHmmssZ.
					// Otherwise one zero is appended so the 17-digit millisecond format reads the
					// two centisecond digits 45 as 450 ms.
					if(Values.containsText(trimmedDateString, "T") || Values.containsText(trimmedDateString, "Z"))
					{
						sdf = this.compactZuluFormat;
					}
					else
					{
						sdf = this.compactMillisFormat;
					}
					actualDateString = sdf == this.compactMillisFormat ? trimmedDateString + "0" : trimmedDateString;
				}
				else if(this.dateFormat.toPattern().length() == strLen)
				{
					// Eight characters: date only.
					sdf = this.dateFormat;
					actualDateString = trimmedDateString;
				}
				else if(strLen < this.compactCentiLength && isDigitsWithSeparators(trimmedDateString))
				{
					// Other all-digit strings shorter than 16 are right-padded with zeros to 17
					// digits, so a 12-digit yyyyMMddHHmm gains five zeros, for zero seconds and
					// milliseconds.
					sdf = this.compactMillisFormat;
					actualDateString = Strings.padRight(trimmedDateString, this.compactCentiLength + 1, '0');
				}
				else if(this.compactMillisFormat.toPattern().length() == strLen && isDigitsWithSeparators(trimmedDateString))
				{
					// Seventeen digits: full millisecond form; a 17-character string that has
					// separators falls through to the hyphenated layout.
					sdf = this.compactMillisFormat;
					actualDateString = trimmedDateString;
				}
				else if(this.hyphenDateTimeFormat.toPattern().length() == strLen)
				{
					sdf = this.hyphenDateTimeFormat;
					actualDateString = trimmedDateString;
				}
				else if(this.isoCompactMillisLength == strLen)
				{
					// 19 characters: compact UTC form with milliseconds.
					sdf = this.isoCompactMillisFormat;
					actualDateString = trimmedDateString;
				}
				else if(this.isoCompactMicrosLength == strLen)
				{
					sdf = this.isoCompactMicrosFormat;
					// 22 characters: the last three digits and the Z are cut and a Z is re-added,
					// leaving 19 characters.
					actualDateString = trimmedDateString.substring(0, trimmedDateString.length() - 4) + "Z";
				}
				else if(24 == strLen)
				{
					// 24 characters: the extended form with dashes, colons, three fraction digits
					// and Z, parsed in UTC.
					sdf = this.isoMillisFormat;
					actualDateString = trimmedDateString;
				}
				else if(27 == strLen)
				{
					sdf = this.isoMillisFormat;
					// 27 characters carry six fraction digits; cutting three digits and the Z,
					// then re-adding Z, gives the 24-character millisecond form.
					actualDateString = trimmedDateString.substring(0, trimmedDateString.length() - 4) + "Z";
				}
				else
				{
					// Any other length passes the character check but is not parsed, so the
					// default applies.
					sdf = null;
					actualDateString = null;
				}
				if(sdf != null)
				{
					dateValue = parseWith(actualDateString, sdf, tz);
				}
			}
			catch(Exception e)
			{
				// Failures, including a ParseException rethrown by parseWith, end here, and the
				// default is used.
				DateParser.LOG.error("Failed to parse: " + LogSanitizer.sanitizeString(dateString), e);
			}
		}
		if(dateValue == null)
		{
			// Identity test: only the defaultDate instance itself means now; an equal but distinct
			// Date is returned as given, and a null default yields null.
			if(defaultValue == DateParser.defaultDate)
			{
				dateValue = new Date();
			}
			else
			{
				dateValue = defaultValue;
			}
		}
		return dateValue;
	}
	private boolean isDateFormat(final String dateString)
	{
		if(!Values.isNotBlank(dateString))
		{
			return false;
		}
		boolean isDateFormat = true;
		for(int i = 0; i < dateString.length(); ++i)
		{
			final char dateChar = dateString.charAt(i);
			// A character passes if it is a digit or, failing that, one of the separator
			// characters.
			boolean isSeparator = isDigit(dateChar);
			for(int j = 0; !isSeparator && j < DateParser.dateSeparators.length; ++j)
			{
				if(dateChar == DateParser.dateSeparators[j])
				{
					isSeparator = true;
					break;
				}
			}
			// The first failing character ends the scan with false.
			isDateFormat = isSeparator;
			if(!isSeparator)
			{
				break;
			}
		}
		return isDateFormat;
	}
	public static Date parseWith(final String dateString, final SimpleDateFormat sdf, final TimeZone tz)
	{
		try
		{
			AppUtils.requireNonNull(sdf);
			if(!Values.isNotBlank(dateString))
			{
				return null;
			}
			// SimpleDateFormat is not thread-safe, and its zone is swapped below, so each use of a
			// shared format locks on it.
			synchronized(sdf)
			{
				boolean isTimeZoneReset = false;
				TimeZone originalTimeZone;
				if(tz == null)
				{
					originalTimeZone = null;
				}
				else
				{
					originalTimeZone = sdf.getTimeZone();
					// Zones are compared by reference; the format's own zone is restored in
					// finally even when parsing throws.
					if(tz != originalTimeZone)
					{
						sdf.setTimeZone(tz);
						isTimeZoneReset = true;
					}
				}
				try
				{
					return sdf.parse(dateString);
				}
				finally
				{
					if(isTimeZoneReset)
					{
						sdf.setTimeZone(originalTimeZone);
					}
				}
			}
		}
		catch(Throwable t)
		{
			// Rethrows any failure, including a checked ParseException, unwrapped and undeclared.
			throw sneakyThrow(t);
		}
	}
	public static String formatWith(final Date date, final SimpleDateFormat sdf, final TimeZone tz)
	{
		AppUtils.requireNonNull(sdf);
		if(date == null)
		{
			return null;
		}
		// Same locking and temporary zone swap as parseWith; a null tz formats in the format's own
		// zone.
		synchronized(sdf)
		{
			boolean isTimeZoneReset = false;
			TimeZone originalTimeZone;
			if(tz == null)
			{
				originalTimeZone = null;
			}
			else
			{
				originalTimeZone = sdf.getTimeZone();
				if(tz != originalTimeZone)
				{
					sdf.setTimeZone(tz);
					isTimeZoneReset = true;
				}
			}
			try
			{
				return sdf.format(date);
			}
			finally
			{
				if(isTimeZoneReset)
				{
					sdf.setTimeZone(originalTimeZone);
				}
			}
		}
	}
	public static String format(final Date date, final SimpleDateFormat sdf)
	{
		return formatWith(date, sdf, null);
	}
	public final String formatNow(final SimpleDateFormat sdf)
	{
		return format(new Date(), sdf);
	}
	private static boolean isDigitsWithSeparators(final String str)
	{
		boolean isDigits = true;
		// The empty loop's condition both steps through the string and records whether each
		// character is a digit, stopping at the first one that is not; an empty string yields
		// true.
		for(int i = 0; i < str.length() && (isDigits = isDigit(str.charAt(i))); ++i)
		{
		}
		return isDigits;
	}
	private static boolean isDigit(final char ch)
	{
		if(ch < '0' || ch > '9')
		{
			return false;
		}
		return true;
	}
	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	static
	{
		LOG = LoggerFactory.getLogger(DateParser.class);
		dateSeparators = new char[] {
			'-',
			':',
			'.',
			'T',
			'Z'
		};
		defaultDate = new Date();
	}
}
