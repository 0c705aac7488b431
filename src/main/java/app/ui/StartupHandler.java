/*
 * Runs application startup for the given credentials and reports progress on the splash panel.
 */
package app.ui;

public interface StartupHandler {
    void runStartup(final Credentials creds, final StartupSplashPanel splashPane) throws Exception;
}
