/*
 * Looks up clearing exchanges by key and registers add/remove listeners.
 */
package app.ui;

public interface ClearingExchangeRegistry
{

	public ClearingExchange getExchange(String key);

	public void addListener(final ClearingExchangeListener listener);

	public void removeListener(final ClearingExchangeListener listener);
}
