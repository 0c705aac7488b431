/*
 * Callback told when a clearing exchange is added or removed.
 */
package app.ui;

public interface ClearingExchangeListener
{

	public void onExchangeAdded(ClearingExchange exchange);

	public void onExchangeRemoved(ClearingExchange exchange);
}
