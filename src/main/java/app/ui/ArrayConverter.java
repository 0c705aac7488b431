package app.ui;


import java.lang.reflect.Array;

/**
 * Converts a String to an array of objects based on the converter passed in the
 * constructor and the regular expression "," or the regex string passed in the
 * constructor.
 * <table border=1 summary="Converter Semantics">
 * <tr><td>String Value</td><td>Delimiter</td><td>Expected Result if Converter
 * is an IntegerConverter</td></tr>
 * <tr><td>"1,2,3"</td><td>","</td><td>new Integer []{1,2,3}</td></tr>
 * <tr><td>"1 2 3"</td><td>"\\s*"</td><td>new Integer []{1,2,3}</td></tr>
 * <tr><td>"10:01:02:03"</td><td>":"</td><td>new Integer []{10,1,2,3}</td></tr>
 * </table>
 *
 */
public class ArrayConverter extends AbstractConverter
{
	private final String regex;
	private final Converter componentConverter;

	public ArrayConverter(Class componentClass) throws ConfigurationException
	{
		this(",", componentClass);
	}

	private ArrayConverter(String regex, Class componentClass) throws ConfigurationException
	{
        // Registry lookup may throw ConfigurationException when no converter exists for the class.
        this(regex, ConverterRegistry.getInstance().getConverter(componentClass));
	}
	
	public ArrayConverter(Converter componentTypeConverter)
	{
		this(",", componentTypeConverter);
	}

	public ArrayConverter(String arrayRegex, Converter componentTypeConverter)
	{
		// The target class is the array type of the component, e.g. int[] for an int converter;
		// this dereferences the converter before the null check below.
		super(Array.newInstance(componentTypeConverter.getTargetClass(), 0).getClass());

		if (componentTypeConverter == null)
		{
			throw new NullPointerException("componentTypeConverter param null");
		}
		// An empty regex would split between every character, so it is rejected.
		if (arrayRegex == null || arrayRegex.length() == 0)
		{
			throw new NullPointerException("empty arrayRegex param");
		}

		regex = arrayRegex;
		componentConverter = componentTypeConverter;
	}

	@Override
	public Object convertValue(String value)
	{
		// String.split drops trailing empty pieces, so "1,2," yields two elements.
		String[] seq = value.split(regex);
		Object result = Array.newInstance(componentConverter.getTargetClass(), seq.length);
		for (int i = 0, length = Array.getLength(result); i < length; i++)
		{
			// Each piece is trimmed, so "1, 2" works with the "," delimiter.
			Array.set(result, i, componentConverter.convert(seq[i].trim()));
		}
		return result;
	}

	public final Converter getComponentConverter()
	{
		return componentConverter;
	}
}
