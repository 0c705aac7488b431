package app.ui;

import java.net.InetSocketAddress;

/**
 * Converts "host:port" to an InetSocketAddress; the host is resolved when the address is made.
 * The port is what follows the last ':', so "[::1]:8080" and "::1:8080" both name port 8080.
 */
public final class InetSocketAddressConverter extends AbstractConverter
{
	public InetSocketAddressConverter()
	{
		super(InetSocketAddress.class);
	}

	@Override
	public final InetSocketAddress convert(String value)
	{
		return (InetSocketAddress) super.convert(value);
	}

	@Override
	public final Object convertValue(String value)
	{
		int colon = value.lastIndexOf(':');
		// Rejects a value with no ':' (-1), an empty host (':' first) and an empty port (':'
		// last).
		if (colon <= 0 || colon == value.length() - 1)
		{
			failConversion(value);
		}
		String host = value.substring(0, colon).trim();
		if (host.startsWith("[") && host.endsWith("]"))
		{
			host = host.substring(1, host.length() - 1);
		}
		// A non-numeric port throws NumberFormatException. InetSocketAddress throws
		// IllegalArgumentException for a port outside 0 to 65535.
		int port = Integer.parseInt(value.substring(colon + 1).trim());
		return new InetSocketAddress(host, port);
	}
}
