/*
 * Entry keyed by exchange that wraps a SessionState. The session's name becomes the exchange, and
 * the license symbol is left null.
 */
package app.ui;

import com.obvevex.ostp.clientserver.price.SessionState;

public final class ExchangeEntry extends ExchangeEntryBase
{
	private final SessionState connectionInfo;

	public ExchangeEntry( SessionState connectionInfo )
	{
		// connectionInfo must be non-null, since its name is read before it is stored.
		super( connectionInfo.getName(), null );
		this.connectionInfo = connectionInfo;
	}

	public final SessionState getConnectionInfo()
	{
		return connectionInfo;
	}

	@Override
	public final String toString()
	{
		return "exchange=" + getExchange() + ", licSym=" + getLicenseSymbol() + ", exchangeConnectionInfo=" + connectionInfo;
	}
}
