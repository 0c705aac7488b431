/*
 * Carries a V5 message as the raw bytes taken from the holder. accept sends it to the visitor's V5
 * overload.
 */
package com.obvevex.ostp.clientserver.gateway.message;

import app.ui.AppUtils;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageHolder;

public final class OMResponseV5 extends OMResponse {
	private static final long serialVersionUID = 3224047256867172460L;
	private byte[] v5Message;

	@Deprecated
	public OMResponseV5() {
		// For serialization.
	}

	public OMResponseV5(V5MessageHolder v5MessageHolder) {
		this.v5Message = v5MessageHolder.getV5message();
		// The check runs after the bytes are taken from the holder, so a holder with no message
		// makes construction fail.
		AppUtils.requireNonNull((Object) v5Message);
	}

	public final byte[] getV5Message() {
		return v5Message;
	}

	@Override
	public final void accept(OMResponseVisitor responseVisitor) {
		responseVisitor.visit(this);
	}
}
