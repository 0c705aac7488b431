package app.ui;

public final class FloatType extends FloatConverter
{
	/**
	 * Returns the primitive float class rather than Float, so primitive targets map here.
	 */
	@Override
	public final Class getTargetClass()
	{
		/* note: primitive class is required here */
		return float.class;
	}
}
