/*
 * Fill status of a block, coded -1, 1 and 2, where toString yields the description text.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum BlockFillStatus
	implements EnumValue
{
	Default (-1, "Default"),
	BL_IS_FULLY_FILLED (1, "BL is fully filled"),
	BL_IS_NOT_FULLY_FILLED (2, "BL is not fully filled")
	;

    private final Integer value;
    private final String description;
	
	private BlockFillStatus(final int value, final String description)
		{
		AppUtils.requireVisibleText(description);
	    this.value = value;
	    this.description = description;
		}
	
    /**
     * Narrows the EnumValue return type to Integer, so callers get the boxed code without a cast.
     */
    @Override
    public final Integer getValue()
    {
        return getNumericValue();
    }
	
    @Override
	public final String toString() { return description; }
	
	public final Integer getNumericValue() { return value; }
}
