package app.ui;

/**
 * Converts text to Double with Double.valueOf; a malformed number fails the conversion.
 */
public class DoubleConverter extends AbstractConverter
{
	public DoubleConverter()
	{
		super(Double.class);
	}

	@Override
	public Object convertValue(String value)
	{
		// Double.valueOf also takes "NaN", "Infinity" and a trailing d or f, as in "1.5d".
		return Double.valueOf(value);
	}
}
