/*
 * SessionState whose instances are always available, because the public constructor passes true to
 * the private one.
 */
package app.ui;

import com.obvevex.ostp.clientserver.price.SessionState;

public final class TradablePrice extends SessionState
{
	private final boolean available;
	
	public TradablePrice()
	{
		this(true);
	}

	private TradablePrice(boolean tradable)
	{
		this.available = tradable;
	}
	
	final public boolean isAvailable()
	{
		return available;
	}

}
