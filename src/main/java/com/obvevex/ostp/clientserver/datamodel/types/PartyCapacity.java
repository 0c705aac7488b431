/*
 * Party capacity codes -1 to 4, with the same constants and descriptions as OrderOrigin, used as
 * display text. A helper lists every capacity but one.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

import java.util.EnumSet;

public enum PartyCapacity
	implements EnumValue
{
	DEFAULT (-1, "Default"),
	USER (1, "Myself"),
	WITHIN_THE_FIRM (2, "Individual Within Firm"),
	CLIENT (3, "Client"),
	ALGO (4, "Algo"),
	;

	/**
	 * The complement keeps declaration order, so otherValues(DEFAULT) gives USER, WITHIN_THE_FIRM,
	 * CLIENT, ALGO. Passing null throws NullPointerException from EnumSet.of.
	 */
	static public PartyCapacity[] otherValues(final PartyCapacity x)
	{
        final EnumSet<PartyCapacity> others = EnumSet.complementOf(EnumSet.of(x));
        return others.toArray(new PartyCapacity[others.size()]);
	}

	private final Integer value;
    private final String description;
	
	private PartyCapacity(final Integer value, final String description)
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
