/*
 * Runs on the Swing event thread, where SsoLoginSession.completeLogin queues it once credentials
 * are resolved, and swaps the SSO login window for a loading window. It hides the login window and
 * builds a splash panel around the launcher of the app's variant. It then stores that panel on the
 * app and starts the login with the credentials.
 */
package com.quarenia.trader.sso.client.app;

import app.ui.Credentials;
import app.ui.WindowSupport;
import app.ui.StartupHandler;
import app.ui.StartupSplashPanel;

import com.obvevex.ostp.clientserver.ProductVersion;
import com.obvevex.ostp.configuration.ConfigManager;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * hides the login window, then starts the app with the resolved credentials<br>
 */
final class CookieLoginTask implements Runnable {
  private SsoLoginSession loginHandler;
  private Credentials cookie;

  CookieLoginTask(SsoLoginSession loginHandler, Credentials cookie) {
    this.loginHandler = loginHandler;
    this.cookie = cookie;
  }

  @Override
  public final void run() {
    //hide login window
    loginHandler.loginWindow.setVisible(false);

    VftSsoApplication app = loginHandler.app;
    Credentials cookie = this.cookie;

    try {
      //resolve version
      final String version = "v" + ProductVersion.getFullVersion();

      final String title = "Please wait, initialisation in progress - " + version;

      final JFrame loadingWindow = new JFrame(title);
      WindowSupport.applyCachedIcon(VftSsoApplication.class, loadingWindow, "icon.url", "images/company_icon.png",
              ConfigManager.getConfiguration());

      //now stand the splash panel up
      final StartupHandler launcher = app.applicationType.createLauncher();

      // The panel is kept on the app in a volatile field, so other threads see it once it is set.
      app.loginPanel = new StartupSplashPanel(launcher);

      loadingWindow.getContentPane().add(app.loginPanel, BorderLayout.CENTER);
      // Closing the loading window exits the JVM instead of only disposing the frame.
      loadingWindow.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      loadingWindow.pack();
      loadingWindow.setVisible(true);
      loadingWindow.setLocationRelativeTo(null);
      loadingWindow.setResizable(false);

      //attempt to connect with this cookie
      app.loginPanel.beginLogin(cookie);
    } catch (final Exception e) {
      // An exception while building the loading window or starting the login is only logged, and
      // the login window stays hidden.
      VftSsoApplication.logger.error("error loading app with cookie", e);
    }
  }
}
