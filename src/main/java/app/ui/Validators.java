/*
 * Provides a shared validator that requires values greater than integer zero.
 */
package app.ui;

public final class Validators
{
	public static final InequalityValidator greaterThanZero = new InequalityValidator(Inequality.GREATER_THAN, 0);

	static
	{
		new InequalityValidator(Inequality.GREATER_THAN, 0L);
	}
}
