package app.ui;

import java.util.Map;

/**
 * Class holding the values for a given placenego (or exchange).
 */
public final class PlaceNegoZones {
	/** Zone values for the place nego */
	private final Map zones;

	/**
	 * Instantiates a new place nego zones.
	 *
	 * @param zones
	 *            mapping of Zone instances to their values
	 */
	public PlaceNegoZones(Map zones) {
		// The map is kept as given, not copied, so later changes by the caller show through
		// getZone.
		this.zones = zones;
	}

	/**
	 * Returns the values for the given zone.
	 *
	 * @param zone the zone
	 * @return the zone values or NULL if no value found
	 */
	public final ZoneValues getZone(Zone zone) {
		// Returns null both when the zone is absent and when it maps to null.
		return (ZoneValues) this.zones.get(zone);
	}

	/**
	 * Returns the value matching the given zone and key.
	 * <p>
	 * Note : spaces are not trimmed from the result.
	 * </p>
	 *
	 * @param zone the zone
	 * @param fieldName the field name to resolve
	 * @return the value matching the zone and key or NULL if no value found
	 */
	public final String getZoneValue(Zone zone, String fieldName) {
		// The zone and a field name with visible text are checked before lookup. Bad input fails
		// here rather than returning null.
		AppUtils.requireNonNull(zone);
		AppUtils.requireVisibleText(fieldName);

		// A place nego without this zone gives null instead of an error.
		final ZoneValues zv = getZone(zone);
		if (zv == null)
			return null;
		else
			return zv.getValue(fieldName);
	}

	/**
	 * Returns the value matching the zone and key of the given source.
	 *
	 * @param source the routing source key to resolve
	 * @return the controller values matching the placenego, zone and key of the
	 *         given key or NULL if no value found
	 */
	public final String getValue(PlaceNegoKey source) {
		// The source carries its own zone, so one key selects both the zone and the field.
		AppUtils.requireNonNull(source);

		final ZoneValues zv = getZone(source.getZone());
		if (zv == null)
			return null;
		else
			return zv.getValue(source);
	}

	/**
	 * Returns the values matching the zone and key of the given source.
	 *
	 * @param source the routing source key to resolve
	 * @return the controller values matching the placenego, zone and key of the
	 *         given key or NULL if no value found
	 */
	public final String[] getValues(PlaceNegoKey source) {
		// Returns null for a missing zone. A present zone may still return null for an unknown
		// key.
		AppUtils.requireNonNull(source);

		final ZoneValues zv = getZone(source.getZone());
		if (zv == null)
			return null;
		else
			return zv.getValues(source);
	}
}
