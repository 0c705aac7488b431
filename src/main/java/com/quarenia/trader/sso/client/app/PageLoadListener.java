package com.quarenia.trader.sso.client.app;

import app.ui.Credentials;
import app.ui.MainFrame;
import app.ui.PageListener;
import app.ui.SsoSessions;

import java.net.URL;

import javax.swing.SwingUtilities;

final class PageLoadListener implements PageListener {
  final VftSsoApplication app;
  private URL url;

  PageLoadListener(VftSsoApplication app, URL pageUrl) {
    this.app = app;
    this.url = pageUrl;
  }

  /**
   * on page load, log in if the loaded page is the expected one
   *
   * @param pageUrl
   */
  @Override
  public final void onPageLoaded(final MainFrame frame, final String pageUrl) {
    try {
      // Only a load of the configured page leads to login; other loaded pages are ignored.
      if (VftSsoApplication.matchesUrl(url, pageUrl)) {
        //get current session cookie
        final String sessionCookie = MainFrame.readSessionCookie(url);

        //pass to SsoSessions to get credentials
        final Credentials credentials = SsoSessions.credentialsOf(url, sessionCookie);

        // With no credentials nothing happens and the page stays open.
        if (credentials != null) {
          //sleep
          Thread.sleep(1000);

          // Hands over to the event thread, because PageLoginTask creates Swing windows.
          SwingUtilities.invokeLater(new PageLoginTask(this, frame, credentials));
        }
      }
    } catch (final Exception e) {
      // Every failure, including an interrupted sleep, is only logged.
      VftSsoApplication.logger.error("failed processing loaded page: " + pageUrl, e);
    }
  }

}
