/*
 * Entry keyed by license symbol that wraps a SessionState. The session's name becomes the license
 * symbol, and the exchange is left null.
 */
package app.ui;

import com.obvevex.ostp.clientserver.price.SessionState;

public final class LicenseSymbolEntry extends ExchangeEntryBase
{
	private final SessionState connectionInfo;

	public LicenseSymbolEntry( SessionState connectionInfo )
	{
		// connectionInfo must be non-null, since its name is read before it is stored.
		super( null, connectionInfo.getName() );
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
