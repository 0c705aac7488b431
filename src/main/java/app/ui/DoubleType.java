package app.ui;

public final class DoubleType extends DoubleConverter
{
	/**
	 * Returns the primitive double class rather than Double, so primitive targets map here.
	 */
	@Override
	public final Class getTargetClass()
	{
		/* note: primitive class is required here */
		return double.class;
	}
}
