package app.ui;

/**
 * Converts text to Integer with Integer.valueOf; a malformed number fails the conversion.
 */
public class IntegerConverter extends AbstractConverter
{
	public IntegerConverter()
	{
		super(Integer.class);
	}

	@Override
	public Object convertValue(String value)
	{
		// Integer.valueOf accepts a leading sign but no spaces or decimals.
		return Integer.valueOf(value);
	}
}
