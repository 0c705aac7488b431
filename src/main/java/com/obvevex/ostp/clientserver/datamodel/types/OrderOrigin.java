/*
 * Who an order came from, coded -1 to 4, with descriptions used as display text. A helper lists
 * every origin except a given one.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

import java.util.EnumSet;

public enum OrderOrigin
	implements EnumValue
{
	DEFAULT (-1, "Default"),
	USER (1, "Myself"),
	WITHIN_THE_FIRM (2, "Individual Within Firm"),
	CLIENT (3, "Client"),
	ALGO (4, "Algo"),
	;

	/**
	 * EnumSet.complementOf iterates in declaration order, so otherValues(CLIENT) returns DEFAULT,
	 * USER, WITHIN_THE_FIRM, ALGO. A null argument makes EnumSet.of throw NullPointerException.
	 */
	static public OrderOrigin[] otherValues(final OrderOrigin x)
	{
        final EnumSet<OrderOrigin> others = EnumSet.complementOf(EnumSet.of(x));
        return others.toArray(new OrderOrigin[others.size()]);
	}

	private final Integer value;
    private final String description;
	
	private OrderOrigin(final Integer value, final String description)
		{
		AppUtils.requireNonNull(value);
		AppUtils.requireVisibleText(description);
	    this.value = value;
	    this.description = description;
		}
	
	public final String getDescription() { return description; }

    @Override
    public final Object getValue()
    {
        return getNumericValue();
    }
	
    @Override
	public final String toString() { return description; }
	
	public final Integer getNumericValue() { return value; }
}
