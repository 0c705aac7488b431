package app.ui;

/**
 * Converts text to Byte with Byte.valueOf; a malformed number fails the conversion.
 */
public class ByteConverter extends AbstractConverter
{
	public ByteConverter()
	{
		super(Byte.class);
	}

	@Override
	public Object convertValue(String value)
	{
		// Malformed text or a value outside -128..127 throws NumberFormatException, which convert
		// turns into CONVERSION_FAILED.
		return Byte.valueOf(value);
	}
}
