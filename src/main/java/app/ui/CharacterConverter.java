package app.ui;

/**
 * Converts text of exactly one character to Character.
 */
public class CharacterConverter extends AbstractConverter
{
	public CharacterConverter()
	{
		super(Character.class);
	}

	@Override
	public Object convertValue(String value)
	{
		// Both "" and longer text fail. failConversion throws, so charAt(0) never sees "". A
		// supplementary character counts as two and fails.
		if (value.length() != 1)
		{
			failConversion(value);
		}
		return Character.valueOf(value.charAt(0));
	}
}
