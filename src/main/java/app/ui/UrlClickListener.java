/*
 * Opens the URL given at construction through BrowserLauncher each time the listened component is
 * clicked.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class UrlClickListener extends MouseAdapter {
	private String url;

	UrlClickListener(LoginPanel loginPanel, String url) {
		this.url = url;
	}

	@Override
	public final void mouseClicked(MouseEvent mouseEvent) {
		BrowserLauncher.browseUrl(url);
	}

}
