/*
 * Two-valued flag marking whether a leg is the working leg, coded 1 and 2. The description serves
 * as the display text through toString.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum LegWorkingFlag
	implements EnumValue
{
	IS_WORKING_LEG (1, "is working leg"),
	IS_NOT_WORKING_LEG (2, "is not working leg"),
	;

    private final Integer value;
    private final String description;
	
	private LegWorkingFlag(final int value, final String description)
		{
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
	
	/**
	 * Gives the boxed code, the same field that getValue returns.
	 */
	public final Integer getNumericValue() { return value; }
}
