/*
 * Fixed set of gateway status codes, each registered at construction into a code-indexed array so
 * that fromCode can map a raw int back to its instance. Two statuses are public constants; the
 * rest are reachable only through that array.
 */
package com.obvevex.ostp.clientserver.exception;

import java.io.Serializable;

public final class GatewayStatus implements Serializable
{
	private static final long serialVersionUID = -380720195351141596L;

	/**
	 * Must stay declared above the constants and the static block, since static initializers run
	 * in text order and each constructor writes into this array; a length of 22 covers codes 0 to
	 * 21.
	 */
	private static GatewayStatus[] valuesByCode = new GatewayStatus[22];

	public static final GatewayStatus notConnected = new GatewayStatus(2, "NOT CONNECTED");
	public static final GatewayStatus eventFailure = new GatewayStatus(13, "EVENT FAILURE");

	// The remaining statuses are only registered for lookup by code
	static
	{
		new GatewayStatus(0, "OK");
		new GatewayStatus(1, "UNKNOWN");
		new GatewayStatus(3, "DCOM FAILURE");
		new GatewayStatus(4, "INVALID USERNAME");
		new GatewayStatus(8, "ALREADY LOGGED ON");
		new GatewayStatus(9, "ACCOUNT DISABLED");
		new GatewayStatus(10, "SQL ERROR");
		new GatewayStatus(11, "UNKNOWN SESSION");
		new GatewayStatus(12, "CALLBACK ONLY");
		new GatewayStatus(14, "UNKNOWN ORDER");
		new GatewayStatus(15, "UNKOWN LEG");
		new GatewayStatus(16, "UNKNOWN FILL");
		new GatewayStatus(17, "RISK MANAGEMENT");
		new GatewayStatus(18, "PRIVILEGES");
		new GatewayStatus(19, "INCOMPATIBLE VERSION");
		new GatewayStatus(20, "DEPENDANT COMPONENT FAILURE");
		new GatewayStatus(21, "INCOMPATIBLE RISK_SETTINGS");
	}
	
	private final int code;

	private GatewayStatus(final int code, final String text)
	{
		// A code of 22 or more would throw here during class initialization.
		valuesByCode[code] = this;
		this.code = code;
	}

	public final int getCode()
	{
		return code;
	}

	public static GatewayStatus fromCode(final int code)
	{
		return valuesByCode[code];
	}
	
	@Override
	public final int hashCode()
	{
		return super.hashCode();
	}

	@Override
	public final boolean equals(final Object obj)
	{
		if (obj != null && obj instanceof GatewayStatus)
			if(((GatewayStatus) obj).code == this.code)
				return true;
		return false;
	}
	
}
