/*
 * Parses a string into a URI with URI.create; failures are reported without their cause.
 */
package app.ui;

import java.net.URI;

public final class UriConverter extends AbstractConverter
{
	public UriConverter()
	{
		super(URI.class);
	}

	@Override
	public final void failWithCause(String value, Exception cause)
	{
		super.failConversion(value);
	}

	@Override
	public final Object convertValue(String value)
	{
		return URI.create(value);
	}
}
