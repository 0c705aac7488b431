/*
 * Queued on the Swing event thread by showSignOn to show the embedded browser window and load the
 * sign-on page into it.
 */
package com.quarenia.trader.sso.client.app;

import app.ui.MainFrame;

import java.net.URL;

final class ShowPageTask implements Runnable {
  private MainFrame window;
  private URL url;

  ShowPageTask(VftSsoApplication vftSsoApplication, MainFrame window, URL url) {
    this.window = window;
    this.url = url;
  }

  @Override
  public final void run() {
    window.setVisible(true);
    window.loadUrl(url.toString());
  }
}
