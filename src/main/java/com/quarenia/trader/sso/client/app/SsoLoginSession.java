/*
 * Handles the system-browser SAML login. completeLogin turns a session cookie and remote IP into
 * credentials and hands them to CookieLoginTask on the Swing event thread. A failed login shows a
 * message in the login frame.
 */
package com.quarenia.trader.sso.client.app;

import app.ui.Credentials;
import app.ui.SamlServer;
import app.ui.SsoLoginFrame;
import app.ui.SsoSessions;

import com.obvevex.ostp.configuration.Configuration2;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

import javax.swing.SwingUtilities;

final class SsoLoginSession extends SamlServer {
  final VftSsoApplication app;

  private URL url;

  /**
   * Read by CookieLoginTask to hide this window before the loading window appears.
   */
  final SsoLoginFrame loginWindow;

  /**
   * initialise, but don't start
   */
  SsoLoginSession(VftSsoApplication app, SsoLoginFrame loginWindow, Configuration2 config, URL url,
          SsoLoginFrame window)
          throws IOException, KeyManagementException, KeyStoreException,
          NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException {
    super(config);
    this.app = app;
    this.url = url;
    this.loginWindow = window;
  }

  @Override
  public final void completeLogin(final String sessionCookie, final String remoteIp) {
    try {
      //attempt to resolve credentials from cookie/ip
      final Credentials credentials = SsoSessions.credentialsOf(sessionCookie, remoteIp);

      // With no credentials nothing further happens, and the login window stays open.
      if (credentials != null) {
        //sleep
        Thread.sleep(1000);

        //the user is authorised - start the app
        SwingUtilities.invokeLater(new CookieLoginTask(this, credentials));
      }
    } catch (final Exception e) {
      // Any failure, including an interrupted sleep, is only logged.
      VftSsoApplication.logger.error("failed login ", e);
    }
  }

  @Override
  public final void onLoginFailure() {
    loginWindow.showLoginFailed();
  }
}
