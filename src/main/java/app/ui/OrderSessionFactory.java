/*
 * create returns a BrowserFactory when useBrowser is true and a StrategyViewFactory otherwise;
 * each subclass builds the MessagePanel.
 */
package app.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class OrderSessionFactory {
	protected static final Logger log;

	static {
		log = LoggerFactory.getLogger(OrderSessionFactory.class);
	}

	public abstract MessagePanel createSession();

	public static OrderSessionFactory create(boolean useBrowser) {
		return (useBrowser) ? new BrowserFactory() : new StrategyViewFactory();
	}
}
