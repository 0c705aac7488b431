package app.ui;

public final class ShortType extends ShortConverter
{
	/**
	 * Returns the primitive short class rather than Short, so primitive targets map here.
	 */
	@Override
	public final Class getTargetClass()
	{
		/* note: primitive class is required here */
		return short.class;
	}
}
