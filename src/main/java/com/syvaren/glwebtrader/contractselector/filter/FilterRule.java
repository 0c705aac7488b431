/*
 * Lists four text-match rules, each with a numeric index and display text; toString returns the
 * display text for widgets.
 */
package com.syvaren.glwebtrader.contractselector.filter;

public enum FilterRule
{
	CONTAINS (0, "contains"),
	ENDSWITH (1, "ends with"),
	IS (2, "is"),
	STARTSWITH (3, "starts with");
	
	private final int dbIndex;
	private final String displayName;
	
	private FilterRule (final int dbIndex, final String displayName) {
		this.dbIndex = dbIndex;
		this.displayName = displayName;
	}
	
	public final String getDisplayName() {
		return displayName;
	}
	
	public final int getDbIndex()
	{
		return dbIndex;
	}
	
	@Override
	public final String toString() {
		return displayName;
	}
}
