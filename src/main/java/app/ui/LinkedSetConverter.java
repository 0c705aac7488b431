package app.ui;


import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Converts a String into a Set of the desired value type.
 *
 */
public final class LinkedSetConverter extends CollectionConverter
{
	public LinkedSetConverter(Class componentClass) throws ConfigurationException
	{
		super(componentClass);
	}

	@Override
	protected final Collection newCollection()
	{
		// Keeps the input order and drops duplicates, e.g. "A,B,A" gives [A, B].
		return new LinkedHashSet();
	}
}
