package app.ui;

import java.net.MalformedURLException;

/**
 * Runs application startup behind the given splash panel.
 */
public interface StartupHandler {
    void runStartup(final Credentials creds, final StartupSplashPanel splashPane) throws MalformedURLException;
}
