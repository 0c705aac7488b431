package app.ui;


/**
 * Converts a String to an array of objects, split by the delimiter regex and
 * converted by the component converter passed in the constructor.
 */
public class DelimitedArrayConverter extends ArrayConverter
{
	/**
	 * Splits on the given regex and converts each piece with the component converter.
	 */
	public DelimitedArrayConverter(String arrayRegex, Converter componentTypeConverter)
	{
		super(arrayRegex, componentTypeConverter);
	}

	/**
	 * Uses the default "," delimiter.
	 */
	public DelimitedArrayConverter(Converter componentTypeConverter)
	{
		super(componentTypeConverter);
	}

	/**
	 * Looks up the component converter in the registry; fails if none is registered.
	 */
	public DelimitedArrayConverter(Class componentClass) throws ConfigurationException
	{
		super(componentClass);
	}
}
