package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.ExchangeLicsymMapping;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldValues;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingValue;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.NodeFilter;
import org.dom4j.io.SAXReader;

/**
 * Domain model for clearing keys.
 * <p>
 * The class also holds the registry that wraps PlaceNegotiation descriptions used by clearing
 * ({@link #getInstance()}); a clearing keys value leaves the registry members null, and the
 * registry leaves the key members null.
 * </p>
 */
public final class ClearingKeys {

	private final String primaryKey;
	private final String secondaryKey;
	private final String tertiaryKey;
	private final ClearingKeyValue[] keyValues;

	/**
	 * Shared zero-length result, so empty lookups do not allocate.
	 */
	private static final ClearingKeyValue[] EMPTY_VALUES = new ClearingKeyValue[] {};

	/**
	 * Mapped clearing key values per place nego number, filled by parseClearingSection.
	 */
	private final Map clearingValues;

	/** The filter. */
	private static NodeFilter PLACE_FILTER = new PlaceNegoFilter();
	/**
	 * Skips clearing entries whose name ends with _V3 or whose PROTOCOL is "3".
	 */
	private static NodeFilter CLEARING_FILTER = new NonV3ClearingFilter();

	/** Instance for the lifetime of the application. */
	private static ClearingKeys INSTANCE;

	/** List of keys which are not specifically handled. */
	private final EnumSet unusedKeys = EnumSet.allOf(PlaceNegoKey.class);

	/** The exchange values. */
	private final Map placeNegos;

	private final Translations translations;
	private final ClearingFieldValues clearingFields;

	static {
		// Loading happens once, at class initialisation. Any failure is wrapped in
		// ExceptionInInitializerError, and the class is unusable afterwards.
		try {
			INSTANCE = new ClearingKeys();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Only the primary and secondary keys are checked for visible text; the tertiary key and key
	 * values may be anything, including null.
	 */
	public ClearingKeys(String primaryKey, String secondaryKey, String tertiaryKey, ClearingKeyValue[] keyValues) {
		AppUtils.requireVisibleText(primaryKey);
		AppUtils.requireVisibleText(secondaryKey);
		this.primaryKey = primaryKey;
		this.secondaryKey = secondaryKey;
		this.tertiaryKey = tertiaryKey;
		this.keyValues = keyValues;
		this.clearingValues = null;
		this.placeNegos = null;
		this.translations = null;
		this.clearingFields = null;
	}

	public final String getPrimaryKey() {
		return primaryKey;
	}

	public final String getSecondaryKey() {
		return secondaryKey;
	}

	public final String getTertiaryKey() {
		return tertiaryKey;
	}

	/**
	 * Returns the array as held, so changes by a caller are seen by every holder of this instance.
	 */
	public final ClearingKeyValue[] getKeyValues() {
		return keyValues;
	}

	/**
	 * Instantiates a new place nego keys.
	 */
	private ClearingKeys() {
		this.primaryKey = null;
		this.secondaryKey = null;
		this.tertiaryKey = null;
		this.keyValues = null;
		try {
			// The argument turns off DTD validation.
			final SAXReader reader = new SAXReader(false);
			// Translations are loaded before parsing because clearing fields look up their labels
			// immediately.
			this.translations = new Translations("en");
			this.placeNegos = new LinkedHashMap();

			// open the placenego description file
			try (final InputStream in = LineFileReader.openResource("placenego/sledesc.xml")) {
				// getting all the place nego found in file
				final Document doc = reader.read(in);
				final Element root = doc.getRootElement();
				// filter just the place nego elements
				final List sledescElems = (List) root.elements().stream().filter(PLACE_FILTER::matches).collect(Collectors.toList());

				// Both members are set inside the try block so they exist before the first
				// clearing section is parsed.
				this.clearingValues = new HashMap();
				this.clearingFields = new ClearingFieldValues(this.translations);

				for (Iterator iter = sledescElems.iterator(); iter.hasNext();) {
					final Element sledescElem = (Element) iter.next();

					// A missing or non-numeric NUM throws NumberFormatException and aborts
					// loading.
					final int placeNego = Integer.parseInt(sledescElem.attributeValue("NUM"));
					ZoneValues zv;
					final Map zones = new LinkedHashMap();
					final List zoneElems = sledescElem.elements();

					for (Iterator it = zoneElems.iterator(); it.hasNext();) {
						final Element zoneElem = (Element) it.next();
						// get the zone for the exchange
						final Zone zone = Zone.fromName(zoneElem.attributeValue("NAME"));

						// The CLEARING zone uses its own parser, which also records key values and
						// checks field values. Every other zone is plain text.
						if (zone == Zone.CLEARING)
							zv = parseClearingSection(placeNego, zoneElem);
						else
							zv = parseZoneSection(zone, zoneElem);

						// adding the placenego zone to the exchange
						zones.put(zone, zv);
					}
					// addint the placenego to the list of place
					// negotiations
					this.placeNegos.put(placeNego, new PlaceNegoZones(zones));
				}
			}
			// checking if all of the keys were processed
			if (this.unusedKeys.size() > 0) {
				// Builds one line per unseen key so the error lists all of them.
				final StringBuilder sb = new StringBuilder();
				for (Iterator it = this.unusedKeys.iterator(); it.hasNext();) {
					sb.append("\n").append(it.next());
				}
				throw new Exception("Unused place nego keys : " + sb);
			}
		} catch (Exception ex) {
			// Rethrows checked exceptions unchanged without declaring them.
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Returns the value matching the given zone and key from the given place negotiation.
	 * <p>
	 * Note : spaces are not trimmed from the result.
	 * </p>
	 *
	 * @param placeNego the place nego to lookup
	 * @param zone the zone to lookup
	 * @param fieldName the fieldName to resolve
	 * @return the value matching the placenego, zone and key or NULL if no value found
	 */
	public final String getPlaceNegoValue(ExchangeLicsym placeNego, Zone zone, String fieldName) {
		AppUtils.requireNonNull(placeNego);
		AppUtils.requireNonNull(zone);
		AppUtils.requireVisibleText(fieldName);

		// A licsym whose place nego was not loaded gives null.
		final PlaceNegoZones pnz = getPlaceNego(placeNego);
		if (pnz == null)
			return null;
		else
			return pnz.getZoneValue(zone, fieldName);
	}

	/**
	 * Returns the value matching the placenego, zone and key of the given source key.
	 *
	 * @param placeNego the place nego to lookup
	 * @param source the routing source key object to resolve
	 * @return the controller values matching the placenego, zone and key of the
	 *         given key or NULL if no value found
	 */
	public final String getPlaceNegoValue(ExchangeLicsym placeNego, PlaceNegoKey source) {
		AppUtils.requireNonNull(placeNego);
		AppUtils.requireNonNull(source);

		final PlaceNegoZones pnz = getPlaceNego(placeNego);
		if (pnz == null)
			return null;
		else
			return pnz.getValue(source);
	}

	/**
	 * Parses the clearing section.
	 *
	 * @param placeNego the place nego being processed
	 * @param e the clearing zone XML element
	 * @return the zone values
	 */
	private ZoneValues parseClearingSection(int placeNego, Element e) {
		try {
			final Map valuesByName = new LinkedHashMap();
			final Map valuesByKey = new LinkedHashMap();

			// Keeps only non-V3 entries before the unused-key check. A key that appears only as V3
			// therefore stays unused.
			final List elements = (List) e.elements().stream().filter(CLEARING_FILTER::matches).collect(Collectors.toList());
			final List keyValues = new ArrayList();

			// iterating over all the entries of a particular zone
			for (Iterator iter = elements.iterator(); iter.hasNext();) {
				final Element elem = (Element) iter.next();
				final String name = elem.attributeValue("NAME");
				// Found before the type check, so that the key counts as used.
				final PlaceNegoKey source = PlaceNegoKey.findByZoneAndName(Zone.CLEARING, name);

				// remove the key from the unused
				this.unusedKeys.remove(source);

				ClearingField field;
				ClearingFieldType type;

				try {
					// The NAME must equal a ClearingFieldType constant name. Otherwise loading
					// fails with a clearer message.
					type = ClearingFieldType.valueOf(name);
				} catch (Exception ex) {
					throw new Exception("Clearing field with name " + name + " not supported.");
				}

				final String value = elem.attributeValue("VALUE");
				// Without VALUE, the field has no predefined list and its value map is null.
				// hasClearingValue treats that as accepting any value.
				if (value == null) {
					field = new ClearingField(
						name,
						null,
						elem.attributeValue("TYPE"),
						elem.attributeValue("LENGTH"),
						type.getFieldId(),
						elem.attributeValue("LONGLABEL"),
						this.translations.getTranslation(elem.attributeValue("LONGLABEL")),
						null);

					valuesByName.put(name, field);
					valuesByKey.put(source, field);
				} else {
					// Example: "2,-1,x" gives three tokens. "x" is skipped as non-numeric, and -1
					// takes priority as the sync value.
					final String[] values = value.split(",");
					if (values.length > 0) {
						// A field with listed values must be known to fieldvalue.xml, otherwise
						// loading stops.
						if (!this.clearingFields.hasField(type.getFieldId())) {
							throw new Exception("field type not found in fieldvalue.xml: " + type);
						}

						final Map<Integer, ClearingValue> fields = new LinkedHashMap<>();
						ClearingKeyValue sync = null;
						for (String val : values) {
							int v;
							try {
								v = Integer.parseInt(val);
							} catch (NumberFormatException nfe) {
								// Non-numeric tokens are ignored but remain in the raw values
								// array.
								continue;
							}

							final ClearingValue cfv = this.clearingFields.getValue(type.getFieldId(), v);
							if (cfv == null) {
								throw new Exception("No clearing field value for field " + name + " corresponds to value : " + val);
							}

							fields.put(v, cfv);
							// -1 among the values makes "-1" the default key value, whatever its
							// position.
							if (v == -1) {
								sync = new ClearingKeyValue(type, "-1");
							}
						}

						// Without -1, the first raw token is the default, even if it was skipped
						// as non-numeric.
						if (sync == null)
							sync = new ClearingKeyValue(type, values[0]);

						// Only mapped types become licence key values for getClearingKeyValues.
						if (type.isMapped()) {
							keyValues.add(sync);
						}

						field = new ClearingField(
							name,
							values,
							elem.attributeValue("TYPE"),
							elem.attributeValue("LENGTH"),
							type.getFieldId(),
							elem.attributeValue("LONGLABEL"),
							this.translations.getTranslation(elem.attributeValue("LONGLABEL")),
							fields);

						valuesByName.put(name, field);
						valuesByKey.put(source, field);
					}
				}
			}

			// Replaces any previous entry for this place nego, so only the last CLEARING zone
			// parsed for it counts.
			this.clearingValues.put(placeNego, (ClearingKeyValue[]) keyValues.toArray(new ClearingKeyValue[keyValues.size()]));

			return new ZoneValues(valuesByName, valuesByKey);
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Parses a regular section (non-clearing).
	 *
	 * @param zone   the zone being processed
	 * @param zoneElem the zone XML element being parsed
	 * @return the values of the given zone
	 */
	private ZoneValues parseZoneSection(Zone zone, Element zoneElem) {
		final Map valuesByKey = new LinkedHashMap();
		final Map valuesByName = new LinkedHashMap();

		// iterate over all the entries of a particular zone
		for (Iterator it = zoneElem.elements().iterator(); it.hasNext();) {
			final Element elem = (Element) it.next();
			final String name = elem.attributeValue("NAME");
			final String value = elem.attributeValue("VALUE");
			// Every element must have a VALUE attribute. A missing one throws NullPointerException
			// on split.
			final FormField field = new FormField(name, value.split(","));
			valuesByName.put(name, field);

			// Found by this zone's name, so identical NAMEs in different zones map to different
			// keys.
			final PlaceNegoKey source = PlaceNegoKey.findByZoneAndName(zone, name);

			// add the property to the exchange
			valuesByKey.put(source, field);

			// remove key from the unused
			this.unusedKeys.remove(source);
		}

		// creating the zone object
		return new ZoneValues(valuesByName, valuesByKey);
	}

	/**
	 * Returns the place nego description for the place nego of the given licsym.
	 *
	 * @param exchange the licsym to query
	 * @return the place nego description or NULL if none is loaded
	 */
	private PlaceNegoZones getPlaceNego(ExchangeLicsym exchange) {
		// Different licsyms that share a place nego number share one description.
		final int placeNego = exchange.getPlaceNego();
		return (PlaceNegoZones) this.placeNegos.get(placeNego);
	}

	/**
	 * Returns the place nego description for the given exchange.
	 *
	 * @param exchange the exchange to query
	 * @return the place nego description for the given exchange
	 */
	public final PlaceNegoZones getPlaceNego(ObvevexExchange exchange) {
		return getPlaceNego(exchange.getExchangeLicsym());
	}

	/**
	 * Returns the ClearingKeyValue objects specific to the license plus the given exchange.
	 * All the ClearingKeysValues will be those from the license with only those from the
	 * given exchange being added in their place.
	 * @see ClearingKeyValue
	 *
	 * @param licsym The exchange's database name.
	 * @param data Request data to get the field values from.
	 *
	 * @return the ClearingKeyValue objects specific to the exchange's place negotiation
	 */
	public final ClearingKeyValue[] getClearingKeyValues(String licsym, ClearingExchange data) {
		// A null request is treated as no field values, which returns the licence defaults.
		return getClearingKeyValues(licsym, data == null ? null : data.getFields());
	}

	/**
	 * Field values representing ClearingKeyValue objects specific to the license plus the given exchange.
	 * All the ClearingKeysValues will be those from the license with only those from the
	 * given exchange being added in their place.
	 * @see ClearingKeyValue
	 *
	 * @param licsym The exchange's database name.
	 * @param fieldValues Field values to get the key values from.
	 *
	 * @return the ClearingKeyValue objects specific to the exchange's place negotiation
	 */
	public final ClearingKeyValue[] getClearingKeyValues(String licsym, ClearingExchangeField[] fieldValues) {
		return getClearingKeyValues(ObvevexExchange.fromDbName(licsym), fieldValues);
	}

	/**
	 * Builds the key values sent for an exchange. Exchange-supplied values come first, then each
	 * licence default whose type was not supplied. An unknown place nego with no fields gives
	 * EMPTY_VALUES.
	 */
	public final ClearingKeyValue[] getClearingKeyValues(ObvevexExchange exchange, ClearingExchangeField[] fieldValues) {
		final ExchangeLicsym exchangeLicsym = exchange.getExchangeLicsym();
		final ClearingKeyValue[] licenceValues = (ClearingKeyValue[]) clearingValues.get(exchangeLicsym.getPlaceNego());

		if (!Values.isNotEmpty(fieldValues)) {
			return Values.isNotEmpty( licenceValues ) ? licenceValues : EMPTY_VALUES;
		} else {
			final List result = new ArrayList();
			final Set keys = new HashSet();

			for( ClearingExchangeField value : fieldValues ) {
				final ClearingFieldType type = value.getKeyValue().getType();
				// Fields that are unmapped or belong to another exchange are ignored.
				if( !type.isMapped() || value.getExchange() != exchange )
					continue;
				final ClearingKeyValue keyValue = value.getKeyValue();
				// A value is only used if it is non-blank and allowed for its field. Rejected
				// values fall back to the licence default.
				if( Values.isNotBlank( keyValue.getValue() ) && hasClearingValue( value ) ) {
					result.add( keyValue );
					keys.add( keyValue.getType() );
				}
			}

			// check if some license values where not replace
			if (Values.isNotEmpty(licenceValues)) {

				for( final ClearingKeyValue value : licenceValues ) {
					if( !keys.contains( value.getType() ) ) {
						result.add( value);
					}
				}
			}

			return (ClearingKeyValue[]) result.toArray(new ClearingKeyValue[result.size()]);
		}
	}

	/**
	 * True when the field has no fixed list, or when its value equals one listed number as text.
	 * False when the exchange or CLEARING zone is missing.
	 */
	private boolean hasClearingValue(ClearingExchangeField clearingField) {
		final PlaceNegoZones pz = getPlaceNego(clearingField.getExchange());
		final ClearingKeyValue clearingValue = clearingField.getKeyValue();
		if (pz != null) {

			final ZoneValues zv = pz.getZone(Zone.CLEARING);
			if (zv == null)
				return false;

			final ClearingFieldType fieldType = clearingField.getKeyValue().getType();
			// A field type without an entry under its name in the CLEARING zone is rejected.
			final ClearingField field = (ClearingField) zv.getValuesByName().get(fieldType.name());
			if (field == null)
				return false;
			final Map values = field.getDomainValues();
			// some values has no predefined list
			if (values == null)
				return true;

			for (final Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
				final ClearingValue v = (ClearingValue) (entry).getValue();
				if ( (v.getNumber() + "" ).equals(clearingValue.getValue()))
					return true;
			}
		}
		return false;
	}

	public static ClearingKeys getInstance() {
		return INSTANCE;
	}

	public final ClearingValue[] getClearingFieldValues(ExchangeLicsym placeNego, PlaceNegoKey source) {
		final List result = new ArrayList();
		AppUtils.requireNonNull(placeNego);
		AppUtils.requireNonNull(source);

		final PlaceNegoZones pnz = getPlaceNego(placeNego);
		// The raw tokens are parsed again here. A non-numeric token throws NumberFormatException,
		// unlike during loading.
		final String[] values = pnz == null ? null : pnz.getValues(source);
		if (Values.isNotEmpty(values)) {
			for (final String value : values) {
				final ClearingValue cv = this.clearingFields.getValue(source.getFieldNumber(), Integer.parseInt(value));
				if (cv != null)
					result.add(cv);
			}
		}

		return (ClearingValue[]) result.toArray(new ClearingValue[result.size()]);
	}

	public final String getClearingFieldName(PlaceNegoKey source, int fieldId) {
		String name = null;
		final int fieldNumber = source.getFieldNumber();
		// 0 for either number means no name, and null is returned.
		if (fieldNumber != 0 && fieldId != 0) {
			final ClearingValue cv = this.clearingFields.getValue(fieldNumber, fieldId);
			if (cv == null)
				name = "Unknown [" + fieldId + "]";
			else
				name = cv.getLabel();
		}

		return name;
	}

	public final String[] getFunctionalExchangeNames() {
		AppUtils.requireNonNull(this.placeNegos);

		final Set exchanges = new HashSet();
		final ExchangeLicsym[] licsyms = ExchangeLicsym.values();
		// Checks every licsym, including those whose place nego was not loaded. For those the
		// lookup gives null and the licsym is skipped.
		for (final ExchangeLicsym licsym : licsyms) {
			// keep the exchanges whose location code and country functionality is set to "1"
			if (Values.equalsNullSafe(
				(Object) getPlaceNegoValue(licsym, Zone.Functionalities, PlaceNegoKey.B_LOCATION_CODE_AND_COUNTRY.getName()),
				(Object) "1")) {
				exchanges.addAll(ExchangeLicsymMapping.getExchanges(licsym));
			}
		}

		// Returns database names without duplicates, in no fixed order.
		final Set availableExchanges = new HashSet(exchanges.size());
		availableExchanges.addAll(ObvevexExchange.getDbNames(exchanges));
		// return the result as a string array
		return (String[]) availableExchanges.toArray(new String[availableExchanges.size()]);
	}

	/** Rethrows the given throwable without declaring it. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets checked exceptions pass through undeclared. The return type only
		// allows the "throw sneakyThrow(...)" call form.
		throw (T) thrown;
	}
}
