package app.ui;

import java.util.Map;

/**
 * Wraps the values for a given zone.
 */
public final class ZoneValues {
	/**
	 * The values of the zone by name, in the order they were read.
	 */
	private final Map valuesByName;

	/** The values of the zone by routing source key. */
	private final Map valuesByKey;

	/**
	 * Instantiates a new zones.
	 *
	 * @param valuesByName
	 *            the values by name
	 * @param valuesByKey
	 *            the values by routing source key
	 */
	public ZoneValues(Map valuesByName, Map valuesByKey) {
		// Both maps are kept as given and not copied.
		this.valuesByName = valuesByName;
		this.valuesByKey = valuesByKey;
	}

	/**
	 * Returns the Map of all the entries for the zone mapped by their names.
	 *
	 * @return the values by name
	 */
	public final Map getValuesByName() {
		// Returns the live map, so callers see and can change the stored entries.
		return this.valuesByName;
	}

	/**
	 * Returns the value for the given name or {@code null}.
	 * <p>
	 * Note : spaces are not trimmed from the result.
	 * </p>
	 *
	 * @param fieldName the field name to lookup
	 *
	 * @return the value for the given name
	 */
	public final String getValue(String fieldName) {
		AppUtils.requireVisibleText(fieldName);

		// Assumes entries are FormField. A ClearingField stored here throws ClassCastException
		// unless it is a FormField.
		final FormField value = (FormField) this.valuesByName.get(fieldName);

		if (value == null)
			return null;
		else
			return value.getValue();
	}

	/**
	 * Returns the value matching the given key of this zone.
	 * <p>
	 * Note : spaces are not trimmed from the result.
	 * </p>
	 *
	 * @param source the routing source to lookup
	 *
	 * @return the value matching the given key or {@code null}
	 */
	public final String getValue(PlaceNegoKey source) {
		// A null source throws NullPointerException here.
		AppUtils.requireVisibleText(source.name());

		final FormField value = (FormField) this.valuesByKey.get(source);

		if (value == null)
			return null;
		else
			return value.getValue();
	}

	/**
	 * Returns the values matching the given key of this zone.
	 *
	 * @param source the routing source to lookup
	 *
	 * @return the values matching the given key or {@code null}
	 */
	public final String[] getValues(PlaceNegoKey source) {
		AppUtils.requireVisibleText(source.name());

		// Returns null when this zone has no entry for the key.
		final FormField value = (FormField) this.valuesByKey.get(source);

		if (value == null)
			return null;
		else
			return value.getValues();
	}
}
