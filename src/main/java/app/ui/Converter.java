package app.ui;

/**
 * Converts configuration text to a value of its target class.
 */
public interface Converter
{
	/**
	 * The class of the values convert returns; a primitive class for the primitive converters.
	 */
	Class getTargetClass();

	/**
	 * @param value the text, non-null
	 * @return the converted value
	 * @throws ConfigurationException with code CONVERSION_FAILED if the text cannot be converted
	 */
	Object convert(String value);
}
