/*
 * Labeled time-of-day field that displays HH:mm:ss and exchanges values with callers as
 * yyyyMMddHHmmss strings. Reading combines the typed time with today's date; writing parses a
 * timestamp with the shared DateParser and shows only its time. setNow feeds the current moment
 * through the same write path.
 */
package app.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFormattedTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeInputField extends LabeledComponentPanel {
  private static final long serialVersionUID = 781366705367554174L;
  private static final Logger log = LoggerFactory.getLogger(TimeInputField.class);
  /**
   * Used only by setNow, to build the yyyyMMddHHmmss string passed to setTimestamp.
   */
  private final DateFormat timeFormat;
  private static final DateParser helper;

  public TimeInputField(final String labelDescription, final String componentName, final int columns) {
    super(true, labelDescription, new JFormattedTextField(new TimeOnlyFormatter(true)));
    this.timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    final JFormattedTextField field;
    (field = (JFormattedTextField) getWrappedComponent()).setName(componentName);
    field.setInputVerifier(new TimeFieldVerifier());
    // the column count is fixed; the passed value is not used
    field.setColumns(8);
  }

  private String getRawText() {
    return ((JFormattedTextField) getWrappedComponent()).getText();
  }

  /**
   * Returns an empty string when the field is blank or its text is not a valid HH:mm:ss time;
   * otherwise a field reading 09:30:00 yields today's yyyyMMdd followed by 093000.
   */
  public final String getTimestamp() {
    String result = null;
    final LocalDateTime parsedTime;
    if ((parsedTime = this.parseLocalDateTime()) == null) {
      result = "";
    } else {
      final DateTimeFormatter formatter;
      result = (formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).format(parsedTime);
    }
    return result;
  }

  private LocalDateTime parseLocalDateTime() {
    LocalDateTime result = null;
    String rawText;
    if (Values.isNotBlank(rawText = this.getRawText())) {
      try {
        final DateTimeFormatter formatter;
        // LocalTime.parse with HH:mm:ss requires the full pattern, so partial text such as 09:30
        // fails and is logged rather than thrown.
        result = LocalDateTime.of(LocalDate.now(), LocalTime.parse(rawText, formatter = DateTimeFormatter.ofPattern("HH:mm:ss")));
      } catch (Exception e) {
        log.error("Time has an incorrect format, " + this.getRawText());
      }
    }
    return result;
  }

  public final void setNow() {
    final Calendar cal;
    (cal = Calendar.getInstance()).setTime(new Date());
    this.setTimestamp(this.timeFormat.format(cal.getTime()));
  }

  /**
   * Only the time of day from the parsed timestamp is shown; its date part is dropped.
   */
  public final void setTimestamp(final String timestampString) {
    final String formatTime = formatTime(timestampString, "HH:mm:ss");
    ((JFormattedTextField) this.getWrappedComponent()).setText("");
    try {
      ((JFormattedTextField) getWrappedComponent()).getDocument().insertString(0, formatTime, null);
    } catch (Exception ex) {
      log.error(ex.getMessage(), "Time has an incorrect format, " + timestampString);
    }
  }

  /**
   * Blank input gives an empty string; otherwise the string is parsed by the static DateParser and
   * formatted with the given pattern.
   */
  public static String formatTime(final String timeString, final String pattern) {
    String timeResult = "";
    if (Values.isNotBlank(timeString)) {
      timeResult = DateFormats2.format(pattern, helper.parse(timeString));
    }
    return timeResult;
  }

  static {
    helper = new DateParser();
  }
}
