/*
 * Startup handler that ignores the credentials and the splash panel and only launches
 * SendTestPanel.
 */
package app.ui;

public class EmptyStartupHandler implements StartupHandler {
    @Override
    public final void runStartup(Credentials creds, StartupSplashPanel startupPane) {
        SendTestPanel.launch();
    }
}
