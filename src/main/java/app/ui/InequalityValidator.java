/*
 * Checks a comparable value against a fixed, non-null bound using one of four inequalities. A
 * failure throws ConfigurationException with VALIDATION_FAILED.
 */
package app.ui;

import com.obvevex.ostp.configuration.ErrorCode;

public final class InequalityValidator extends Validator3
{
	private final Inequality inequality;
	private final Comparable bound;

	public InequalityValidator(Inequality inequality, Comparable bound)
	{
		if (inequality == null)
		{
			throw new NullPointerException();
		}
		if (bound == null)
		{
			throw new NullPointerException();
		}
		this.inequality = inequality;
		this.bound = bound;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void validate(Object value) throws ConfigurationException
	{
		// A value that is not Comparable, or not comparable with the bound, fails here or in
		// compareTo; check then wraps that as a validation failure.
		Comparable comp = (Comparable)value;
		switch (inequality)
		{
		case GREATER_OR_EQUALS:
			// The comparison is made from the bound's side, so the signs read reversed: bound 0
			// and value -1 gives a positive result and throws.
			if (bound.compareTo(comp) > 0)
			{
				throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Value configured (" + comp + ") is not greater than or equal to " + bound);
			}

			break;

		case GREATER_THAN:
			// Equality fails the strict form: bound 0 and value 0 gives 0, which throws.
			if (bound.compareTo(comp) >= 0)
			{
				throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Value configured (" + comp + ") is not greater than " + bound);
			}
			break;

		case LESS_OR_EQUALS:
			if (bound.compareTo(comp) < 0)
			{
				throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Value configured (" + comp + ") is not less than or equal to " + bound);
			}
			break;

		case LESS_THAN:
			if (bound.compareTo(comp) <= 0)
			{
				throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Value configured (" + comp + ") is not less than " + bound);
			}
			break;

		default:
			// Reached only by an inequality constant not handled above.
			throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "invalid inequality: " + inequality);
		}
	}
}
