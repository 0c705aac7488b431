package app.ui;

public final class LongType extends LongConverter
{
	/**
	 * Returns the primitive long class rather than Long, so primitive targets map here.
	 */
	@Override
	public final Class getTargetClass()
	{
		/* note: primitive class is required here */
		return long.class;
	}
}
