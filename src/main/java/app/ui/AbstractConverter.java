package app.ui;

import com.obvevex.ostp.configuration.ErrorCode;

/**
 * Base of the converters: convert hands the text to convertValue and turns any failure into a
 * ConfigurationException with code CONVERSION_FAILED.
 */
public abstract class AbstractConverter implements Converter
{
	/**
	 * Null only when the no-argument constructor was used; message() then shows "?" for the
	 * target.
	 */
	private final Class targetClass;

	/**
	 * For subclasses that override getTargetClass.
	 */
	protected AbstractConverter()
	{
		// Subclasses using this constructor must override getTargetClass, or failure messages name
		// no target.
		this.targetClass = null;
	}

	protected AbstractConverter(Class targetClass)
	{
		// Checked here so that getTargetClass never returns null for converters built with a
		// class.
		if (targetClass == null)
		{
			throw new NullPointerException("null targetClass param");
		}
		this.targetClass = targetClass;
	}

	@Override
	public Class getTargetClass()
	{
		return targetClass;
	}

	/**
	 * A ConfigurationException from convertValue passes through; any other exception goes to
	 * failWithCause.
	 */
	@Override
	public Object convert(String value)
	{
		// Checked before the try, so a null value gives a NullPointerException and not
		// CONVERSION_FAILED.
		if (value == null)
		{
			throw new NullPointerException("null value param");
		}
		try
		{
			return convertValue(value);
		}
		catch (ConfigurationException e)
		{
			// Rethrown as is, so a failConversion from convertValue keeps its message and is not
			// wrapped again.
			throw e;
		}
		catch (Exception e)
		{
			// failWithCause is public and not final. If an override returns, the call still ends
			// in the IllegalStateException.
			failWithCause(value, e);
			// failWithCause always throws
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @param value the text, non-null
	 * @return the value converted to the target class
	 */
	public abstract Object convertValue(String value);

	/**
	 * Throws the CONVERSION_FAILED exception for the value, keeping the cause.
	 */
	public void failWithCause(String value, Exception cause)
	{
		// The message ends with the cause's toString, so the exception type and its text are kept
		// with the value.
		throw new ConfigurationException(ErrorCode.CONVERSION_FAILED, message(value) + ": " + cause, cause);
	}

	/**
	 * Throws the CONVERSION_FAILED exception for the value.
	 */
	protected final void failConversion(String value)
	{
		throw new ConfigurationException(ErrorCode.CONVERSION_FAILED, message(value));
	}

	private String message(String value)
	{
		Class target = getTargetClass();
		// The value passes through LogSanitizer before it goes into the message.
		return "Cannot convert value (" + LogSanitizer.sanitizeString(value) + ") to "
				+ (target == null ? "?" : target.getName());
	}
}
