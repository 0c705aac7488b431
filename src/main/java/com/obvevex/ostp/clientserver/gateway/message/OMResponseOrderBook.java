/*
 * Carries one order-book entry as the raw bytes taken from a V5 message holder, plus an isOrder
 * flag. accept passes it to the visitor's order-book overload.
 */
package com.obvevex.ostp.clientserver.gateway.message;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageHolder;

public final class OMResponseOrderBook extends OMResponse {
	private static final long serialVersionUID = 3224047256867172460L;
	private byte[] v5Message;
	private boolean isOrder;

	@Deprecated
	public OMResponseOrderBook() {
		// For serialization.
	}

	public OMResponseOrderBook(V5MessageHolder v5MessageHolder, boolean isOrder) {
		this.v5Message = v5MessageHolder.getV5message();
		this.isOrder = isOrder;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it show in this message.
	 */
	public final byte[] getV5Message() {
		return v5Message;
	}

	public final boolean isOrder() {
		return isOrder;
	}

	@Override
	public final void accept(OMResponseVisitor responseVisitor) {
		responseVisitor.visit(this);
	}
}
