/*
 * Queued on the Swing event thread by showSignOn; it starts the SAML session, makes the login
 * frame visible, then opens the identity provider URL in it.
 */
package com.quarenia.trader.sso.client.app;

import app.ui.SsoLoginFrame;

final class ShowLoginWindowTask implements Runnable {
  private VftSsoApplication app;
  private SsoLoginFrame frame;
  private String url;

  ShowLoginWindowTask(VftSsoApplication app, SsoLoginFrame loginWindow, String url) {
    this.app = app;
    this.frame = loginWindow;
    this.url = url;
  }

  @Override
  public final void run() {
    //start the session before we show the window
    app.ssoSession.start();
    frame.setVisible(true);
    frame.openBrowser(url);
  }
}
