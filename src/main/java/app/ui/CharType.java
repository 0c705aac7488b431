package app.ui;

public final class CharType extends CharacterConverter
{
	/**
	 * Returns the primitive char class rather than Character, so primitive targets map here.
	 */
	@Override
	public final Class getTargetClass()
	{
		/* note: primitive class is required here */
		return char.class;
	}
}
