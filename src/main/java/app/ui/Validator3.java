package app.ui;

import com.obvevex.ostp.configuration.ErrorCode;

@SuppressWarnings("ClassWithoutLogger")
public abstract class Validator3 implements ValueValidator
{
	/**
	 * Null is rejected before validate, so subclasses may assume non-null.
	 */
	@Override
	public final void check(Object value)
	{
		if (value == null)
		{
			throw new NullPointerException("null value param");
		}

		try
		{
			validate(value);
		}
		catch (ConfigurationException e)
		{
			// ConfigurationException passes through as-is; any other exception is wrapped with
			// VALIDATION_FAILED.
			throw rethrowUnchecked(e);
		}
		catch (Exception ex)
		{
			String message = "Validator (" + getClass().getSimpleName() + ") failed for value: " + value;
			throw rethrowUnchecked(new ConfigurationException(ErrorCode.VALIDATION_FAILED, message, ex));
		}
	}

	/**
	 * Validate the value.
	 * @param value the value, which is non-null
	 * @throws ConfigurationException if the value is invalid
	 */
	public abstract void validate(Object value) throws ConfigurationException;

	/**
	 * Sneaky throw: checked exceptions escape from the unchecked check method.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
	{
		/* rethrow any throwable without explicitly declaring it */
		//noinspection unchecked
		throw ((T) throwable);
	}
}
