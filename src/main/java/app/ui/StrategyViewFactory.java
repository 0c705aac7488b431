/*
 * Creates a new VFixBrowserPanel each time a session is requested.
 */
package app.ui;

public final class StrategyViewFactory extends OrderSessionFactory {
	@Override
	public final MessagePanel createSession() {
		return new VFixBrowserPanel();
	}
}
