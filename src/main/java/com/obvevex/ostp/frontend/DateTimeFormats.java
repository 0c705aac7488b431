/*
 * Publishes the ids of the date-time, date and time format types as shared string constants.
 */
package com.obvevex.ostp.frontend;

import app.ui.TimeFormatType;

public final class DateTimeFormats
{
  public final static String dateTimeFormat = TimeFormatType.DATE_TIME.getId();
  public final static String dateFormat = TimeFormatType.DATE.getId();
  public final static String timeFormat = TimeFormatType.TIME.getId();
}
