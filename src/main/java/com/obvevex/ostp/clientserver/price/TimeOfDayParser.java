package com.obvevex.ostp.clientserver.price;

import app.ui.AsciiValidator;
import app.ui.DateFormats2;
import app.ui.Values;

import java.text.ParseException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TimeOfDayParser {

	private static final Logger log = LoggerFactory
			.getLogger(TimeOfDayParser.class);
	
	private TimeOfDayParser()
	{
		
	}
	
	public static long toMillis( String timeStr ){
		Date date = parseTime( timeStr );
		
		// -1 signals a blank or unparsable time, so callers must check for it before using the
		// value.
		return ( date == null ? -1l : date.getTime() );
	}
	
	private static Date parseTime(String timeStr) {
		String str;
		if (timeStr == null) {
			str = "";
		} else {
			// A whitespace-only input trims to "" and is treated as blank.
			String trimmed = Values.trimToNull(timeStr);
			String digits;
			int iDot = trimmed.indexOf(".");
			if (iDot == -1) {
				digits = trimmed;
			} else {
				digits = trimmed.substring(0, iDot);
				// fractional seconds are not used
				String milis = trimmed.substring(iDot + 1);
			}

			// falls back to the trimmed input when it cannot be expanded
			str = trimmed;
			int len = digits.length();
			// Short inputs are expanded; e.g. "930" becomes "00:09:30", while "12:30:00" is longer
			// than 6 and used as typed.
			if (len != 0 && len <= 6) {
				// NN:NN:NN, digits right-aligned and padded with leading zeros
				char c[] = new char[8];
				int j = 0;
				int minLen = 6;
				boolean valid = true;
				for (int i = 0; i < c.length && valid; i++) {
					switch (i) {
					case 2:
						// fall through
					case 5:
						c[i] = ':';
						break;
					default:
						// minLen counts down over the six digit slots, so only the last len slots
						// take input digits.
						if (len >= minLen--) {
							c[i] = digits.charAt(j++);
							valid = AsciiValidator.isValidChar(c[i]);
						} else
							c[i] = '0';
						break;
					}
				}
				if (valid)
					str = String.valueOf(c);
			}
		}

		Date date = null;
		try {
			if (Values.isNotBlank(str)) {
				// Lenient parsing accepts out-of-range fields such as 25 hours, rolling them over
				// instead of failing.
				date = DateFormats2.parseLenient("HH:mm:ss", str);
			}
		} catch (ParseException ex) {
			// Parse failures are only logged, and toMillis then returns -1.
			log.error("Unparsable date: " + str);
		}
		return date;
	}
}
