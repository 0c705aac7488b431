/*
 * Test message wrapping a single byte array, with equality and hash code based on the array's
 * contents rather than its identity.
 */
package com.caldalix.valdilator.common.message.external.test;

import app.ui.WireMessage;

import java.util.Arrays;

public final class TransportMessageTest3 implements WireMessage {

	private static final long serialVersionUID = 5460122562331086590L;

	protected byte[] message;

	@Deprecated
	public TransportMessageTest3() {
	}

	public TransportMessageTest3(byte[] message) {
		this.message = message;
	}

	public final byte[] getMessage() {
		return message;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode gives 0 for null, so the result is 31 for a null message and 31 plus the
		// content hash otherwise.
		result = prime * result + Arrays.hashCode(message);
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TransportMessageTest3 other = (TransportMessageTest3) obj;
		// Arrays.equals treats two null arrays as equal and a null array as unequal to a non-null
		// one, so a null message is handled.
		if (!Arrays.equals(message, other.message))
			return false;
		return true;
	}

}
