package com.obvevex.ostp.clientserver.price;

import com.obvevex.ostp.clientserver.admin.KeyValuePairStrings;
import com.obvevex.ostp.clientserver.failover.ConnectionObjectConfig;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wrapper class holding the price feed settings: any number of
 * market/licsym combinations, each with its exchange and failover config.
 * Each item is stored under the config's name followed by "." and its index.
 */
public class PriceServiceConfig extends ConnectionObjectConfig implements Serializable 
{
	private static final long serialVersionUID = -32838755482859819L;

    private PriceServiceConfigItem[] configItems;

    public PriceServiceConfig()
    {
        super();
    }

	public PriceServiceConfig(String string)
	{
		super(string);
	}

	public PriceServiceConfig(ResultSet rs) throws SQLException 
	{
		super(rs);
	}

	/** Array of market/licsyms/configurations for this config. */
	public PriceServiceConfigItem[] getConfigItems()
	{
		return configItems;
	}

	@Override
	public KeyValuePairStrings[] getProps()
	{
		if (configItems != null)
		{
			// One entry per item, keyed "name.index", e.g. config "P" with two items gives keys
			// "P.0" and "P.1".
			KeyValuePairStrings[] result = new KeyValuePairStrings[configItems.length];
			for (int i = 0; i < configItems.length; i++)
				result[i] = new KeyValuePairStrings(name + "."+i, configItems[i].getDatabaseString());
			return result;  
		}
		else
		{
			// With no items an empty array is returned rather than null.
			return new KeyValuePairStrings[0];
		}
	}

	public void setConfigItems(PriceServiceConfigItem[] configItems)
	{
		this.configItems = configItems;
		
	}
	
	public String getConfigItemName(int i)
	{
		// Must match the key format used in getProps so an item can be found by its index.
		return name + "."+i;
	}

	/** Return a dummy config named "-". */
	public static PriceServiceConfig getDummy()
	{
		PriceServiceConfig result;
		// The name "-" is the same marker that PriceServiceConfigItem.isValid treats as unset.
		result = new PriceServiceConfig("-");
		return result;
	}

	@Override
	public int getTraderINIKey()
	{
		return 11;
	}

	@Override
	public String getTraderGroupName()
	{
		return "Price Service Group";
	}

	@Override
	public String getTraderGroupPropName()
	{
		return "Price Service Props";
	}

	@Override
	public boolean isConnectionObjectUsed(ConnectionObjectConfig c)
	{
		boolean result = false;
		// getConfigItems returns null until items are set, in which case nothing is used.
		if (getConfigItems() == null)
			return false;
		for (PriceServiceConfigItem item: getConfigItems())
		{
			// An item without a failover config has a null here and is skipped.
			if (item.getFailOverConfig() != null && item.getFailOverConfig().equals(c))
			{
				result = true;
				break;
			}
		}		
		return result;
	}
}
