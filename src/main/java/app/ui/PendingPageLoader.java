package app.ui;

import javax.swing.JTextField;

import org.cef.browser.CefBrowser;
import org.cef.handler.CefLifeSpanHandlerAdapter;

/**
 * Loads the page its address field holds once the browser is created (when its window shows), so
 * a page asked for before is not lost.
 */
final class PendingPageLoader extends CefLifeSpanHandlerAdapter {

	private final JTextField address;

	PendingPageLoader(JTextField address) {
		this.address = address;
	}

	@Override
	public void onAfterCreated(CefBrowser created) {
		// An empty field loads nothing; any other text is passed to loadURL as it stands.
		if (!address.getText().isEmpty()) {
			created.loadURL(address.getText());
		}
	}
}
