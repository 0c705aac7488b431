/*
 * Trade types coded 1 to 4. getValue boxes the int code to an Integer, toString gives the short
 * description, and there is no getNumericValue.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum TradeType2
	implements EnumValue
{
	Normal (1, "Normal"),
	ManuallyTrade (2, "Manual"),
	OffExchange (3, "Off exchange"),
	CrossOffExchange (4, "Cross off exchange"),
	;
	
	private final int value;
    private final String desc;
	
	private TradeType2(final int value, final String desc)
		{
	    this.value = value;
	    this.desc = desc;
		}
	
    @Override
	public final String toString() { return desc; }

    @Override
    public final Object getValue()
    {
        return value;
    }
}
