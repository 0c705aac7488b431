/*
 * Action to take on a combo, continue (1) or pause (2). getValue gives the boxed code and toString
 * the description.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum ComboAction
	implements EnumValue
{
	CONTINUE_THE_COMBO (1, "Continue the Combo"),
	PAUSE_THE_COMBO (2, "Pause the Combo"),
	;

    private final Integer value;
    private final String description;
	
	/**
	 * The int code is boxed into the Integer field when stored, and both getNumericValue and
	 * getValue read that field.
	 */
	private ComboAction(final int value, final String description)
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
	
	public final Integer getNumericValue() { return value; }
}
