package app.ui;

/**
 * Converts text to Float with Float.valueOf; a malformed number fails the conversion.
 */
public class FloatConverter extends AbstractConverter
{
	public FloatConverter()
	{
		super(Float.class);
	}

	@Override
	public Object convertValue(String value)
	{
		// Float.valueOf also accepts forms such as "NaN", "1e3" and "2f".
		return Float.valueOf(value);
	}
}
