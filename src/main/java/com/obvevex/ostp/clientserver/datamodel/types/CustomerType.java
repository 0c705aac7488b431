/*
 * Customer type codes, each with a description that repeats its code in brackets for display
 * through toString.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum CustomerType 
	implements EnumValue
{
    DEFAULT (-1, "Default [-1]"),
    FIRM (1, "Firm or legal entity [1]"),
    NATURAL_PERSON (2, "Natural person [2]");

    private final Integer value;
    private final String description;
	
	/**
	 * The code arrives boxed, so it goes through AppUtils.requireNonNull alongside the description
	 * check before either is stored.
	 */
	private CustomerType(final Integer value, final String description) 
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
    
    /**
     * Linear scan over the constants. A null or unmatched code, such as 3, falls back to DEFAULT
     * rather than returning null.
     */
    public static CustomerType fromValue (final Integer value)
    	{
        for (final CustomerType t : values())
            {
            if (t.value.equals(value))
                return t;
            }
        return DEFAULT;
    	}
}
