/*
 * Parses a string into a URL. The checked MalformedURLException is thrown on unchanged through a
 * generic helper, and failures are reported without their cause.
 */
package app.ui;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlConverter extends AbstractConverter
{
	public UrlConverter()
	{
		super(URL.class);
	}

	@Override
	public final void failWithCause(String value, Exception cause)
	{
		super.failConversion(value);
	}

	@Override
	public final Object convertValue(String value)
	{
		try
		{
			return new URL(value);
		}
		catch (MalformedURLException e)
		{
			// The helper always throws, so the throw statement only satisfies the compiler's
			// return check.
			throw rethrowUnchecked(e);
		}
	}

	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
	{
		/* rethrow any throwable without explicitly declaring it */
		//noinspection unchecked
		throw ((T) throwable);
	}
}
