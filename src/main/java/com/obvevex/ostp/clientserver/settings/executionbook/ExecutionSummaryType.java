/*
 * Summary levels paired with a group type in ExecutionGroupInfo, each carrying a display label.
 */
package com.obvevex.ostp.clientserver.settings.executionbook;

public enum ExecutionSummaryType {
	NONE("None"),
	PRICE("Price"),
	ALL_FILLS("All");

	private final String description;

	ExecutionSummaryType(final String description) {
		this.description = description;
	}

	public final String getDescription() {
		return this.description;
	}
}
