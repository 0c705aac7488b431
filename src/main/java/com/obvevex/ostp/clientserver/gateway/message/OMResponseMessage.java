/*
 * Carries a text message and a routed flag to the client. accept calls the visitor's
 * OMResponseMessage overload, so a handler receives the concrete type without casting.
 */
package com.obvevex.ostp.clientserver.gateway.message;

/**
 * Represents a response containing a message for the client.
 */
public final class OMResponseMessage extends OMResponse {
	private static final long serialVersionUID = -410572606743044218L;
	private boolean isRouted;
	private String message;

	@Deprecated
	public OMResponseMessage() {
		// For serialization.
	}

	public OMResponseMessage(boolean isRouted, String message) {
		this.isRouted = isRouted;
		this.message = message;
	}

	public final boolean isRouted() {
		return isRouted;
	}

	public final String getMessage() {
		return message;
	}

	@Override
	public final void accept(OMResponseVisitor responseVisitor) {
		responseVisitor.visit(this);
	}
}
