/*
 * Turns date strings or Date values into text, using the pattern that the current ContextHolder
 * context gives for a TimeFormatType. parseAndFormat parses the input leniently and then hands the
 * result to formatDate. None of the methods throws on a bad date or pattern. Each logs the failure
 * and returns a string that starts with "DATE_ERROR-".
 */
package app.ui;

import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DateFormatter {
  private static final Logger LOG = LoggerFactory.getLogger(DateFormatter.class);

  private DateFormatter() {
  }

  public static String parseAndFormat(String value, String format, TimeFormatType type) {
    String formattedDate;
    try {
      Date date = DateFormats2.parseLenient(format, value);
      formattedDate = formatDate(date, type);
    } catch (Exception ex) {
      // The raw input is kept in the error result, so a caller can still show what failed to
      // parse.
      formattedDate = "DATE_ERROR-" + value;
      final String fmt = String.format("Unparsable date '%s' with format '%s'", value, format);
      // The message holds the caller's value, so it is passed through LogSanitizer before logging.
      LOG.error(LogSanitizer.sanitizeString(fmt), ex.getMessage());
    }
    return formattedDate;
  }

  /**
   * formats <i>date</i> with the configured date format. If an error occurs during formatting the
   * date an error string is returned.
   */
  public static String formatDate(Date date, TimeFormatType type) {
    // The pattern is fetched from the context on every call, so a change of context takes effect
    // on the next call.
    final String fmt = ContextHolder.getContext().formatValue(type);
    String formattedDate;
    try {
      formattedDate = DateFormats2.format(fmt, date);
    } catch (Exception ex) {
      // This error result carries the pattern that failed, not the date.
      formattedDate = "DATE_ERROR-" + fmt;
      final String errFmt = String.format("Unsuported date format '%s'", fmt);
      LOG.error(errFmt, ex.getMessage());
    }
    return formattedDate;
  }

  public static String convertDate(String date, String format, TimeZone fromTimeZone,
      TimeZone toTimeZone, TimeFormatType type) {
    final String fmt = ContextHolder.getContext().formatValue(type);
    String ro;
    try {
      // Reads the date with the caller's format in fromTimeZone and writes it with the configured
      // pattern in toTimeZone.
      ro = DateFormats2.convert(date, format, fmt, fromTimeZone, toTimeZone);
    } catch (Exception ex) {
      final String errFmt =
          String.format("Invalid Format used: '%s' with Time Zone '%s'", fmt, toTimeZone.getID());
      ro = "DATE_ERROR-" + errFmt;
      LOG.error(errFmt, ex.getMessage());
    }
    return ro;
  }
}
