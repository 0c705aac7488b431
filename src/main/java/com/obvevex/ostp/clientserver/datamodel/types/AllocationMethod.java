/*
 * Maps allocation method codes to enum constants and back, each with a display description.
 * Lookups go either by numeric code or by description.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum AllocationMethod
	implements EnumValue
{
	DEFAULT (-1, "Default"),
    NORMAL (1, "Normal"),
    PRE_ALLOCATION (2, "Pre-Allocation"),
    MANUAL (3, "Manual"),
    AUTOMATIC (4, "Automatic"),
    PRO_RATA (5, "Pro rata"),
    TARGET_AVERAGE_PRICE (6, "Target average price"),
    EVEN (7, "Auto distribute with algo Even")
	;

	/**
	 * Scans the constants in declaration order and compares boxed codes with equals. A null input
	 * or an unmatched code such as 0 returns null, while 5 returns PRO_RATA.
	 */
	public static AllocationMethod fromValue (Integer allocMethodValue)
		{
		if (allocMethodValue != null)
			{
			for (final AllocationMethod am : values())
				{
				if (am.value.equals(allocMethodValue))
					return am;
				}
			}
		return null;
		}
	
	/**
	 * Matches descriptions ignoring case, so "pro RATA" gives PRO_RATA. A null or unknown
	 * description matches nothing and returns null.
	 */
	public static AllocationMethod fromDescription (String description)
		{
		for (final AllocationMethod am : values())
			{
			if (am.description.equalsIgnoreCase(description))
				return am;
			}
		return null;
		}
	
	private final Integer value;
    private final String description;
	
	private AllocationMethod(final int value, final String description)
		{
	    this.value = value;
	    this.description = description;
		}

    /**
     * Exposes the boxed numeric code, not the constant itself, through the EnumValue interface.
     */
    @Override
    public final Object getValue()
    {
        return getNumericValue();
    }
	
	public final Integer getNumericValue() { return value; }

	public final String getDescription()
		{
		return description;
		}
}
