/*
 * Parses a string into a Short with Short.valueOf; failures are reported without their cause.
 */
package app.ui;

public class ShortConverter extends AbstractConverter
{
	public ShortConverter()
	{
		super(Short.class);
	}

	@Override
	public final void failWithCause(String value, Exception cause)
	{
		super.failConversion(value);
	}

	@Override
	public final Object convertValue(String value)
	{
		return Short.valueOf(value);
	}
}
