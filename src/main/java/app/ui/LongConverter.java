package app.ui;

/**
 * Converts text to Long with Long.valueOf; a malformed number fails the conversion.
 */
public class LongConverter extends AbstractConverter
{
	public LongConverter()
	{
		super(Long.class);
	}

	@Override
	public Object convertValue(String value)
	{
		return Long.valueOf(value);
	}
}
