/*
 * Treats the input string as a SimpleDateFormat pattern and builds a formatter from it; on failure
 * the cause is dropped and only the value is reported.
 */
package app.ui;

import java.text.SimpleDateFormat;

public final class DateFormatConverter extends AbstractConverter
{
	public DateFormatConverter()
	{
		super(SimpleDateFormat.class);
	}

	@Override
	public final void failWithCause(String value, Exception cause)
	{
		super.failConversion(value);
	}

	@Override
	public final Object convertValue(String value)
	{
		return new SimpleDateFormat(value);
	}
}
