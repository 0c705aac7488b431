/*
 * Ways of grouping executions, each with a display label from getDescription; NONE shows as
 * "None".
 */
package com.obvevex.ostp.clientserver.settings.executionbook;

public enum ExecutionGroupType {
	NONE("None"),
	ORDER("Order"),
	ACCOUNT("Account"),
	CLIENT("Client");

	private final String description;

	ExecutionGroupType(final String description) {
		this.description = description;
	}

	public final String getDescription() {
		return this.description;
	}
}
