/*
 * Builds one shared map from trade-currency code to trade-currency entry, filled from the static
 * data provider on the first getInstance call and never reloaded afterwards. The map's values are
 * exposed as this currency source's entries.
 */
package app.ui;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the static data entries of the host, keyed by their key field.
 */
public final class FieldRegistry implements CurrencySource
{

	/* key -> static data entry */

	private final HashMap fieldsByKey = new HashMap();

	private static FieldRegistry instance;

	private FieldRegistry(final StaticDataService host)
	{
		com.obvevex.ostp.clientserver.staticdata.TradeCurrencyInfo[] entries = host.getTradeCurrencies();
		int length = entries.length;

		for (int i = 0; i < length; ++i) {
			com.obvevex.ostp.clientserver.staticdata.TradeCurrencyInfo currency = entries[i];

			// A later entry with the same code replaces an earlier one.
			fieldsByKey.put(currency.code, currency);
		}
	}

	public static synchronized FieldRegistry getInstance()
	{
		if (instance == null) {
			instance = new FieldRegistry(StaticDataProviderHolder.getInstance());
		}

		return instance;
	}

	@Override
	public final Collection getEntries()
	{
		// Returns the map's live values view rather than a copy.
		return fieldsByKey.values();
	}
}
