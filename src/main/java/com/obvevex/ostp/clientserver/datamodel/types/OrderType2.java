/*
 * Order type codes, each with a short code and a longer description. toString shows the short
 * code, and getDescription shows the long text.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum OrderType2
	implements EnumValue
{
    /**
     * Default uses "Default" for both texts. None carries a null code and description, so toString
     * on None returns null.
     */
    Default (-1, "Default", "Default"),
    None (0, null, null),
	LimitOrBetter (1, "LOB", "Limit or better"),
	Market (2, "MKT", "Market"),
	CarefulDiscretion (3, "CD", "Careful discretion"),
	MarketOnClose (4, "MOC", "Market on close"),
	LimitOnClose (5, "LOC", "Limit on close"),
	StraightLimit (6, "SL", "Straight limit"),
	Remark (7, "RMK", "Remark"),
	;
	
	final int value;
	final String code;
    final String description;
	
	private OrderType2(final int value, final String code, final String description)
		{
	    this.value = value;
	    this.code = code;
	    this.description = description;
		}
	
    @Override
    public final Object getValue()
    {
        return getNumericValue();
    }
	
    @Override
	public final String toString() { return code; }
	
	public final Integer getNumericValue() { return value; }

	public final String getDescription()
		{
		return description;
		}
}
