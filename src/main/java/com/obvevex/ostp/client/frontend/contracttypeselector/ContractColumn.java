/*
 * Lists the result table's columns for ContractTableFormat: a single column, FILTER_NAME, with an
 * empty header, looked up by table index through a cached values array.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

public enum ContractColumn {
	FILTER_NAME(0, "");

	private final String shortName;
	private static ContractColumn[] vals = ContractColumn.values();

	ContractColumn(int p, String shortName) {
		this.shortName = shortName;
	}

	public String getShortName() {
		return shortName;
	}

	public static ContractColumn byIndex(int t) {
		return vals[t];
	}

	public static int columnCount() {
		return vals.length;
	}
}
