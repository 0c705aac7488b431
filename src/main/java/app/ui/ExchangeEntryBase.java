/*
 * Holds an exchange name and a license symbol. Each of the two subclasses shown here fills one of
 * them and passes null for the other.
 */
package app.ui;

import com.obvevex.ostp.clientserver.RegistryAccess;

public abstract class ExchangeEntryBase extends RegistryAccess
{
	private final String exchange;
	private final String licenseSymbol;

	public ExchangeEntryBase( String exchange, String licenseSymbol )
	{
		this.exchange      = exchange;
		this.licenseSymbol = licenseSymbol;
	}

	public final String getExchange()
	{
		return exchange;
	}

	public final String getLicenseSymbol()
	{
		return licenseSymbol;
	}
}
