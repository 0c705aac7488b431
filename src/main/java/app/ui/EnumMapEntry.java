package app.ui;

import java.util.Map;

/**
 * Implementation of the {@link java.util.Map.Entry} interface for the {@link EnumKeyedMap}. This is done by wrapping the position and the enum constant, which is associated. The entry is
 * associated to the position of the internal array of the map, so reads and writes go directly to the map.
 */
final class EnumMapEntry implements Map.Entry
{

	/**
	 * Key object of this entry.
	 */
	private Enum key;

	/**
	 * Position in the internal {@code valueArray} of the wrapping map. The position is used to associate {@link #key} with the array position in the map.
	 */
	private int index;

	/**
	 * Reference to the map which this entry belongs to.
	 */
	private EnumKeyedMap map;

	/**
	 * Constructor for entry given {@code map}, {@code key}, {@code index}.
	 *
	 * @param map
	 * @param key
	 * @param index
	 */
	EnumMapEntry(final EnumKeyedMap map, final Enum key, final int index)
	{
		this.map = map;
		this.key = key;
		this.index = index;
	}

	/** {@inheritDoc} */
	@Override
	public final Object getValue()
	{
		return map.valueArray[index];
	}

	/** {@inheritDoc} */
	@Override
	public final Object setValue(final Object valueObject)
	{
		final Object value = valueObject;

		Object result;

		result = map.valueArray[index];
		// Setting null here removes the key from the owning map.
		map.valueArray[index] = value;
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public final Object getKey()
	{
		return key;
	}
}
