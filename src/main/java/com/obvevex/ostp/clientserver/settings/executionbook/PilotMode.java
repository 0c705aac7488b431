/*
 * Pilot modes with display labels, and toString returns the label, so converting NONE to a string
 * gives "Disabled". Each call to a static helper returns a new array, and neither includes HEADER
 * or ORDER_CONTRACT.
 */
package com.obvevex.ostp.clientserver.settings.executionbook;

public enum PilotMode {
	NONE("Disabled"),
	ORDER("Order"),
	HEADER("Header"),
	CLIENT("Client"),
	ACCOUNT("Account"),
	INSTRUMENT("Instrument"),
	CONTRACT("Contract"),
	ORDER_CONTRACT("Order + Contract");

	private final String description;

	PilotMode(final String description) {
		this.description = description;
	}

	public final String getDescription() {
		return this.description;
	}

	@Override
	public final String toString() {
		return this.description;
	}

	public static PilotMode[] getModes() {
		return new PilotMode[]{NONE, ORDER, CLIENT, ACCOUNT, INSTRUMENT, CONTRACT};
	}

	/**
	 * The same list as getModes, minus NONE.
	 */
	public static PilotMode[] getOrderBookPilotedByModes() {
		return new PilotMode[]{ORDER, CLIENT, ACCOUNT, INSTRUMENT, CONTRACT};
	}
}
