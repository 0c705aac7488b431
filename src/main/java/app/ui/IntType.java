package app.ui;

public final class IntType extends IntegerConverter
{
	/**
	 * Returns the primitive int class rather than Integer, so primitive targets map here.
	 */
	@Override
	public final Class getTargetClass()
	{
		/* note: primitive class is required here */
		return int.class;
	}
}
