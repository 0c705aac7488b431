package app.ui;

import org.cef.CefApp;
import org.cef.handler.CefAppHandlerAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs each state change of the embedded browser; the arguments are the browser's command-line
 * switches.
 */
final class CefStateHandler extends CefAppHandlerAdapter {
	
	/** The browser launcher's log. */
	private static final Logger LOG = LoggerFactory.getLogger(BrowserLauncher.class);

	CefStateHandler(String[] args) {
		super(args);
	}
	
	@Override
	public final void stateHasChanged(final CefApp.CefAppState state) {
		LOG.info(new StringBuilder().append("chrome cef state: ").append(state).toString());
	}
	
}
