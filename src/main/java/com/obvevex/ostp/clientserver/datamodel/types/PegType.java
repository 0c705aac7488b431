/*
 * Peg types identified by a single letter. getValue returns that char boxed as a Character rather
 * than an int code, and toString gives the description.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum PegType
	implements EnumValue
{
	 PEG ('D', "Peg"),
	 LINKED_PEG ('E', "Linked Peg"),
	WITH_A_TICK ('F', "With a Tick"),
	PERCENT_VOLUME ('Y', "% Volume"),
	TWAP ('W', "TWAP");

	private final char value;
    private final String description;
	
	private PegType(final char value, final String description)
		{
	    this.value = value;
	    this.description = description;
		}
	
    @Override
    public final Object getValue()
    {
        return value;
    }
	
    @Override
	public final String toString() { return description; }
}
