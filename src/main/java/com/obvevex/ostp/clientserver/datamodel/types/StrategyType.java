/*
 * Strategy types identified only by a numeric id, such as 3003 for COMBO_SNIPER. With no
 * description, toString falls back to the constant name, and getValue returns an Integer.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum StrategyType
	implements EnumValue
{
	COMBO_SNIPER (3003),
	COMBO_STALKER (3004),
	VWAP (2035),
	OCOStop (2017),
	OPENTS_LINKED_INSTRUMENT (2065),
	;

    private final Integer value;
	
	private StrategyType(final int value)
		{
	    this.value = value;
		}
	
    @Override
    public final Integer getValue()
    {
        return getNumericValue();
    }
	
	public final Integer getNumericValue() { return value; }
}
