/*
 * Checked exception for price errors with an optional public detail text.
 */
package com.obvevex.ostp.clientserver.price;

public final class PriceException extends Exception
{
	private static final long serialVersionUID = -7262116806122496999L;
	public String detail;
}
