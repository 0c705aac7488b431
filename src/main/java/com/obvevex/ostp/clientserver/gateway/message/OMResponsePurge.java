/*
 * Purge response carrying only a connection name as a string. accept hands it to the visitor's
 * purge overload.
 */
package com.obvevex.ostp.clientserver.gateway.message;

public final class OMResponsePurge extends OMResponse {
	private static final long serialVersionUID = 3224047256867172460L;
	private String connectionName;

	@Deprecated
	public OMResponsePurge() {
		// For serialization.
	}

	public OMResponsePurge(String connectionName) {
		this.connectionName = connectionName;
	}

	public final String getConnectionName() {
		return connectionName;
	}

	@Override
	public final void accept(OMResponseVisitor responseVisitor) {
		responseVisitor.visit(this);
	}
}
