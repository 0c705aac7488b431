/*
 * Workflow stages coded 0 to 13, each with a display name. Constants are listed out of numeric
 * order, so values() runs 0, 1, 10 to 13, then 2 to 9.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum WorkflowStatus
	implements EnumValue
{
	/**
	 * None has a null description, so its toString returns null while getValue still gives 0.
	 */
	None (0, null),
	Holding (1, "Holding"),
	Suspended (10, "Suspended"),
	Confirming (11, "Confirming"),
	Warehoused (12, "Warehoused"),
	Outdated (13, "Outdated"),
	Submitting (2, "Submitting"),
	Assigning (3, "Assigning"),
	Dealing (4, "Dealing"),
	Reporting (5, "Reporting"),
	Settling (6, "Settling"),
	Complete (7, "Complete"),
	Cancelled (8, "Cancelled"),
	Rejected (9, "Rejected"),
	;

	private final int value;
    private final String description;
	
	private WorkflowStatus(final int value, final String description)
		{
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
