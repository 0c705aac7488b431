package app.ui;

/**
 * An Immutable Object with Configuration Entry key value pair
 * <br>
 * Immutability is supported by having all fields final.
 */
public final class ConfigEntry {

	/**
	 * key name in configuration
	 */
	private final String key;

	/**
	 * value of configuration entry
	 */
	private final String value;

	/**
	 * Constructor setting name and value of entry
	 * 
	 * @param key the configuration entry key
	 * @param configPrefix not used
	 * @param clazz not used
	 * @param value the entry value
	 */
	public ConfigEntry(final String key, final String configPrefix, final Class clazz, final String value) {
		// configPrefix and clazz are ignored. Both kept fields are final Strings, so the entry
		// cannot change after construction; null values are accepted as given.
		this.key = key;
		this.value = value;
	}

	/**
	 * @return key of configuration entry
	 */
	public final String getKey() {
		return key;
	}

	/**
	 * @return value of configuration entry
	 */
	public final String getValue() {
		return value;
	}

}
