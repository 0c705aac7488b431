/*
 * Two-valued flag for whether an EDA order may be created automatically, coded 1 and 2, with the
 * description as its display text.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum AutoCreationFlag
	implements EnumValue
{
	IS_AUTO_CREATION (1, "automatic creation of EDA order is allowed"),
	IS_NOT_AUTO_CREATION (2, "automatic creation of EDA order is not allowed"),
	;

    private final Integer value;
    private final String description;
	
	private AutoCreationFlag(final int value, final String description)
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
	
    /**
     * Returns the description, so any display of a constant shows that text rather than the
     * constant name.
     */
    @Override
	public final String toString() { return description; }
	
	public final Integer getNumericValue() { return value; }
}
