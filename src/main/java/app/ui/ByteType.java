package app.ui;

public final class ByteType extends ByteConverter
{
	/**
	 * Returns the primitive byte class rather than Byte, so primitive targets map here.
	 */
	@Override
	public final Class getTargetClass()
	{
		/* note: primitive class is required here */
		return byte.class;
	}
}
