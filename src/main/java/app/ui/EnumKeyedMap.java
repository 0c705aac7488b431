package app.ui;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@link java.util.Map} specifically for mapping {@link java.lang.Enum} keys to an arbitrary value array. All operations that are based on keys are backed by the enum's
 * {@code ordinal()} and therefore are a constant time operation.
 * <p>
 * This map does not allow {@code null} keys, because they can not be mapped into the internal array. A {@code null} value marks a key as absent.
 */
public final class EnumKeyedMap implements Map
{

	/**
	 * Type for keys that are implemented by this map. Internal array will have the same size as this type has elements.
	 */
	private final Class enumType;

	/**
	 * Array for storing values. Each element at a position will be associated with the enum constant with the ordinal that maps to this position.
	 */
	final Object[] valueArray;

	/**
	 * Creates a new empty map.
	 *
	 * @param enumType
	 *            type of enum that is expected as key.
	 * @param valueType
	 *            type of values that can be stored.
	 */
	public EnumKeyedMap(final Class enumType, final Class valueType)
	{
		AppUtils.requireNonNull(enumType);
		AppUtils.requireNonNull(valueType);

		this.enumType = enumType;
		// The array is typed by valueType, so storing a value of another type throws
		// ArrayStoreException.
		this.valueArray = (Object[]) Array.newInstance(valueType, ((Enum[]) enumType.getEnumConstants()).length);
	}

	/** {@inheritDoc} */
	@Override
	public final Object get(final Object keyObject)
	{
		// A null key throws NullPointerException; a key of another enum type throws
		// ClassCastException or indexes the wrong slot.
		return valueArray[(((Enum) keyObject)).ordinal()];
	}

	/**
	 * Empties the map.
	 */
	@Override
	public final void clear()
	{
		Arrays.fill(valueArray, null);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean containsKey(final Object keyObject)
	{
		// Presence means a non-null slot; putting null therefore removes the key.
		return (valueArray[(((Enum) keyObject)).ordinal()] != null) ? true : false;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean containsValue(final Object valueObject)
	{
		for (Object value : valueArray) {
			// A null argument throws NullPointerException.
			if (valueObject.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return a new {@link java.util.Set} of {@link java.util.Map.Entry}s by iterating over the positions of this maps underlying array.
	 */
	@Override
	public final Set entrySet()
	{
		// Entries are built fresh on each call but write through to the array via their index.
		final Set entries = new HashSet();
		for (int index = 0; index < valueArray.length; index++) {
			if (valueArray[index] != null) {
				entries.add(new EnumMapEntry(this, ((Enum[]) enumType.getEnumConstants())[index], index));
			}
		}
		return entries;
	}

	/**
	 * @return true in case all array positions are empty.
	 */
	@Override
	public final boolean isEmpty()
	{
		return (size() == 0) ? true : false;
	}

	/**
	 * @return a {@link java.util.Set} of enum keys according to the positions in the map, which store a value.
	 */
	@Override
	public final Set keySet()
	{
		final Set keys = new HashSet();
		for (int ordinal = 0; ordinal < valueArray.length; ordinal++) {
			if (valueArray[ordinal] != null) {
				keys.add(((Enum[]) enumType.getEnumConstants())[ordinal]);
			}
		}
		return keys;
	}

	/**
	 * Adds the entries from a given map to this map. It is intended to put every entry from the specified map into this map.
	 *
	 * @param map
	 *            to be stored in this map.
	 */
	@Override
	public final void putAll(final Map map)
	{
		final Set entries = map.entrySet();
		for (Object object : entries) {
			Map.Entry entry = (Map.Entry) object;
			Enum key = (Enum) entry.getKey();
			// A null value in the source map clears the slot instead of storing null.
			valueArray[key.ordinal()] = entry.getValue();
		}
	}

	/**
	 * Clears the position of the given key.
	 *
	 * @return the value that was stored at the position.
	 */
	@Override
	public final Object remove(final Object keyObject)
	{
		Object result = valueArray[(((Enum) keyObject)).ordinal()];
		valueArray[(((Enum) keyObject)).ordinal()] = null;
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public final int size()
	{
		int result = 0;
		for (Object value : valueArray) {
			if (value != null) {
				result++;
			}
		}
		return result;
	}

	/**
	 * @return all values of the internal arrays, which are not {@code null}.
	 */
	@Override
	public final Collection values()
	{
		final List vals = new ArrayList();
		for (Object value : valueArray) {
			if (value != null) {
				vals.add(value);
			}
		}
		return vals;
	}

	/**
	 * @return each entry of the map, without differentiation between keys and values.
	 */
	@Override
	public final String toString()
	{
		final StringBuilder result;

		result = new StringBuilder();
		result.append('{');
		for (int index = 0; index < valueArray.length; index++) {
			if (valueArray[index] != null) {
				result.append((((Enum[]) enumType.getEnumConstants())[index])).append('=').append(valueArray[index]).append(", ");
			}
		}
		if (result.length() > 1) {
			// Drops the trailing ", " and closes the brace; an empty map gives "{}".
			result.replace(result.length() - 2, result.length(), "}");
		} else {
			result.append('}');
		}
		return result.toString();
	}

	/**
	 * @return the hash code which is based on {@code enumType} and {@code valueArray}.
	 */
	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((enumType == null) ? 0 : enumType.hashCode());
		// Hash covers all slots including nulls, matching equals below, which compares the whole
		// array.
		result = prime * result + Arrays.hashCode(valueArray);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean equals(final Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		EnumKeyedMap other = (EnumKeyedMap) obj;
		if (!enumType.equals(other.enumType)) {
			return false;
		}
		if (!Arrays.equals(valueArray, other.valueArray)) {
			return false;
		}
		return true;
	}

	/**
	 * Puts the given key/value pair to the map.
	 * <p>
	 * <b>Note</b> The map does not accept {@code null} keys (will throw a {@link NullPointerException}).
	 *
	 * @param keyObject
	 *            which will be translated into an array position.
	 * @param valueObject
	 *            which will be stored at the key position.
	 *
	 * @return previous value if available or {@code null}.
	 *
	 */
	@Override
	public final Object put(final Object keyObject, final Object valueObject)
	{
		final Enum key = (Enum) keyObject;
		final Object value = valueObject;

		Object result;

		result = valueArray[key.ordinal()];
		// Null values clear the slot, so size() and containsKey() no longer count this key.
		valueArray[key.ordinal()] = value;
		return result;
	}

}
