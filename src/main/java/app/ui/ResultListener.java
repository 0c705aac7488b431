/*
 * Callback that receives an ExchangeResolver; ResultDispatcher implements it.
 */
package app.ui;

public interface ResultListener {
	void dispatch(ExchangeResolver exchangeResolver);
}
