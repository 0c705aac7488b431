package app.ui;

import org.cef.CefApp;
import org.cef.handler.CefAppHandlerAdapter;

/**
 * Logs each state change of the embedded browser; the arguments are not used.
 */
final class CefStateHandler extends CefAppHandlerAdapter {
	
	CefStateHandler(String[] args) {
		super(null);
	}
	
	@Override
	public final void stateHasChanged(final CefApp.CefAppState state) {
		BrowserLauncher.LOG.info(new StringBuilder().append("chrome cef state: ").append(state).toString());
	}
	
}
