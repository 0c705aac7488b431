/*
 * Embeds a Chromium browser through the CEF Java bindings beneath a one-line address field.
 * Pressing Enter in the field goes through showMessage, which puts the text back in the field and
 * loads it as a URL. A life-span handler built around the same field is registered on the client
 * before the browser is created.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTextField;

import org.cef.CefApp;
import org.cef.CefClient;
import org.cef.browser.CefBrowser;

public final class BrowserPanel extends MessagePanel {

	private static final long serialVersionUID = 5438521464209051885L;

	private final CefClient client;
	private final CefBrowser browser;
	private final Component component;
	private final JTextField urlField;

	public BrowserPanel() {
		this(null);
	}

	private BrowserPanel(String url) {
		setLayout(new BorderLayout());
		client = CefApp.getInstance().createClient();
		urlField = new JTextField(null, 50);
		client.addLifeSpanHandler(new PendingPageLoader(urlField));
		// The public constructor passes a null URL: the panel starts blank.
		browser = client.createBrowser(url, false, false);
		component = browser.getUIComponent();
		urlField.addActionListener(e -> showMessage(urlField.getText()));
		add(urlField, BorderLayout.NORTH);
		add(component, BorderLayout.CENTER);
	}

	/**
	 * Reached both from the address field's Enter action and from MessagePanel callers; the
	 * message is used directly as the URL to load.
	 */
	@Override
	public final void showMessage(String message) {
		urlField.setText(message);
		browser.loadURL(message);
	}

}
