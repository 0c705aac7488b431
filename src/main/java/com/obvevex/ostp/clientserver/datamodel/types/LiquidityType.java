/*
 * Liquidity type codes with short labels, some of which combine others, such as LRGS+RFPT.
 * Constants are declared out of numeric order, so values() lists 1, then 10 to 14, then 2 to 9.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum LiquidityType
	implements EnumValue
{
	LRGS (1, "LRGS"),
	TPAC (10, "TPAC"),
	LRGS_RFPT (11, "LRGS+RFPT"),
	LRGS_SIZE (12, "LRGS+SIZE"),
	SIZE_RFPT (13, "SIZE+RFPT"),
	SIZE_RFPT_LRGS (14, "SIZE+RFPT+LRGS"),
	RFPT (2, "RFPT"),
	NLIQ (3, "NLIQ"),
	OILQ (4, "OILQ"),
	PRIC (5, "PRIC"),
	SIZE (6, "SIZE"),
	ILQD (7, "ILQD"),
	Large_In_Scale (8, "Large In Scale"),
	OMFW (9, "OMFW"),
	;

	private final Integer value;
    private final String description;
	
	/**
	 * The code arrives boxed, so it is passed to AppUtils.requireNonNull along with the
	 * description check before both are stored.
	 */
	private LiquidityType(final Integer value, final String description)
		{
		AppUtils.requireNonNull(value);
		AppUtils.requireVisibleText(description);
	    this.value = value;
	    this.description = description;
		}
	
    @Override
    public final Object getValue()
    {
        return getNumericValue();
    }
	
    @Override
	public final String toString() { return description; }
	
	public final Integer getNumericValue() { return value; }
}
