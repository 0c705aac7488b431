/*
 * Turns a delimited string into a collection. An array converter chosen at construction splits the
 * string and converts each element. Each element is then added, in order, to a fresh collection
 * from the subclass's newCollection. That hook is called once in the constructor to learn the
 * concrete class reported by getTargetClass, and again on every conversion.
 */
package app.ui;


import java.util.Collection;

/**
 * Converts a String into a Collection of the desired value type.
 *
 */
public abstract class CollectionConverter extends AbstractConverter
{
	private final DelimitedArrayConverter arrayConverter;
	private final Class collectionClass;

	public CollectionConverter(Class componentClass) throws ConfigurationException
	{
		this(ConverterRegistry.getInstance().getConverter(componentClass));
	}

	private CollectionConverter(Converter componentConverter)
	{
		this(",", componentConverter);
	}

	private CollectionConverter(String arrayRegex, Converter componentConverter)
	{
		if (arrayRegex.length() == 0)
		{
			throw new IllegalArgumentException("empty regex: " + arrayRegex);
		}
		if (componentConverter == null)
		{
			throw new NullPointerException("null elementConverter param");
		}

		Class componentClass = componentConverter.getTargetClass();
		// This call runs inside the superclass constructor, before any subclass field
		// initializers, so an override of newCollection must not rely on the subclass's own
		// instance state.
		Object collection = newCollection();
		collectionClass = collection.getClass();

		// Enum components get the converter that also accepts the ALL and NONE keywords for the
		// whole input.
		if (componentClass.isEnum())
		{
			arrayConverter = new EnumArrayConverter(arrayRegex, componentConverter);
		}
		else
        {
            arrayConverter = new DelimitedArrayConverter(arrayRegex, componentConverter);
        }
	}

	@Override
	public final Class getTargetClass()
	{
		return collectionClass;
	}

	protected abstract Collection newCollection();

	@Override
	@SuppressWarnings("unchecked")
	public final Object convertValue(String value)
	{
		Object[] array = (Object [])arrayConverter.convert(value);
		Collection collection = newCollection();
		// Elements are added in input order; a set collection keeps one of each, so "a,b,a" into a
		// LinkedHashSet gives [a, b].
		for (Object o : array)
		{
			collection.add(o);
		}
		return collection;
	}
}
