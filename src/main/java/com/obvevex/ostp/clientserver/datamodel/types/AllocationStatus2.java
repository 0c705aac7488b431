/*
 * Allocation statuses, each with a numeric id, short code, description and rejected flag. A static
 * map from id to constant is filled once when the enum initializes. It backs the isAllocated
 * check, which works on raw int ids.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum AllocationStatus2
	implements EnumValue
{
    DEFAULT (-1, "DEF", "Default", false),
	ACCEPTED (1, "AA", "Accepted", false),
	PENDING (2, "PEN", "Pending", false),
	REJECTED (3, "REJ", "Rejected", true),
	PARTIALLY_ALLOCATED (4, "PA", "Partially Allocated", false),
	COMPLETELY_ALLOCATED (5, "CA", "Completely Allocated", false),
	SENT (6, "AS", "Allocation Sent", false),

	REJECTED_CONTRACT (7, "CR", "Contract Rejected – Invalid/Unknown Contract in Clearvision", true),
	REJECTED_MEMBER (8, "MR", "Member Rejected", true),

	REJECTED_INVALID_FIELD (10, "FR", "Invalid fields", true),

	QUEUED (11, "AQ", "Allocation Queued", false),
	RECEIVED (12, "AR", "Allocation Received", false),
	;

	/**
	 * Looks the id up in the map, and only SENT (6) and COMPLETELY_ALLOCATED (5) count. So 4 gives
	 * false, and an id with no constant, such as 9, gets null from the map and also gives false.
	 */
	public static boolean isAllocated (int value)
		{
		AllocationStatus2 s = MAP.get(value);
		return s == SENT || s == COMPLETELY_ALLOCATED;
		}
	
	private final int id;
	private final String code;
    private final String description;
    private final boolean isRejected;
	
	/**
	 * Declared before the static block so it exists when the block fills it. The block runs after
	 * all constants are built, and a repeated id throws IllegalArgumentException, which fails
	 * class initialization.
	 */
	static private final Map<Integer, AllocationStatus2> MAP = new HashMap<Integer, AllocationStatus2> ();
	static
		{
		for (AllocationStatus2 s : values())
			{
			AllocationStatus2 temp = MAP.put(s.id, s);
			if (temp != null)
				{
				throw new IllegalArgumentException("duplicate entry for id: " + s.id);
				}
			}
		}
	
	private AllocationStatus2 (int id, String code, String description, boolean isRejected)
		{
	    this.id = id;
		this.code = code;
	    this.description = description;
	    this.isRejected = isRejected;
		}
	
	public final int getNumericValue()
		{
		return id;
		}
	
    @Override
    public final Object getValue()
    {
        return Integer.valueOf(id);
    }
}
