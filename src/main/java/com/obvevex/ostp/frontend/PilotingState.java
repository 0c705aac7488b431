package com.obvevex.ostp.frontend;

import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;

/**
 * What a piloted order book table follows: the pilot mode and the pilot anchor (the row selected
 * in the piloting table), taken from one table to hand over to another.
 */
public final class PilotingState {
	private final PilotMode pilotMode;
	private final OrderHolder pilotAnchor;

	/**
	 * Either value may be null. Both are held as given, as they stood when the state was taken.
	 */
	public PilotingState(PilotMode pilotMode, OrderHolder pilotAnchor) {
		this.pilotMode = pilotMode;
		this.pilotAnchor = pilotAnchor;
	}

	public PilotMode getPilotMode() {
		return pilotMode;
	}

	public OrderHolder getPilotAnchor() {
		return pilotAnchor;
	}
}
