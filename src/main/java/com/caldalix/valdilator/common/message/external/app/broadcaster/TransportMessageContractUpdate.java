/*
 * Wraps a single BroadcasterContractTimestamp as a WireMessage. The public constructor passes the
 * timestamp to AppUtils.requireNonNull before storing it, and both the getter and toString read
 * that one field.
 */
package com.caldalix.valdilator.common.message.external.app.broadcaster;

import app.ui.AppUtils;
import app.ui.WireMessage;

import com.obvevex.ostp.clientserver.broadcaster.BroadcasterContractTimestamp;

/** <pre>
 * See {@link BroadcasterContractTimestamp}
 * </pre>
 */
public final class TransportMessageContractUpdate implements WireMessage  {

	private static final long serialVersionUID = -1048526772325968404L;

	protected BroadcasterContractTimestamp broadcasterContractTimestamp;

	@Deprecated
	public TransportMessageContractUpdate() {
	}

	public TransportMessageContractUpdate(BroadcasterContractTimestamp broadcasterContractTimestamp) {
		AppUtils.requireNonNull(broadcasterContractTimestamp);
		this.broadcasterContractTimestamp = broadcasterContractTimestamp;
	}

	public final BroadcasterContractTimestamp getBroadcasterContractTimestamp() {
		return broadcasterContractTimestamp;
	}

	@Override
	public final String toString() {
		// Delegates to the wrapped timestamp, so it needs the field set; the deprecated no-arg
		// constructor leaves it null.
		return broadcasterContractTimestamp.toString();
	}
}
