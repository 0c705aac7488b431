/*
 * Drives trader startup on the splash panel. It creates a StartupProgressCallback that shares an
 * app reference, initialises user settings, and prepares the progress bar and image. It then
 * creates the TraderApp with that callback, starts it with the user's credentials, and shows its
 * main window and market watch. The app is stored in the reference before start, so the failure
 * path here and a later logout through the callback can both reach it. On any exception the partly
 * started app releases its data, price providers and broadcaster, a logout follows when the
 * gateway is ready, and the exception is rethrown.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings2;

import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TraderStartupHandler implements StartupHandler {
    static final Logger logger = LoggerFactory.getLogger(TraderStartupHandler.class);
    private ViewerWindowControl progressCallback;
    @Override
    public final void runStartup(final Credentials creds, StartupSplashPanel startupPane) throws Exception {
        final AtomicReference appReference = new AtomicReference();
        progressCallback = new StartupProgressCallback(this, appReference, startupPane);

        try {
            final TraderApp app;

            logger.info("About to capture startup parameters");
            UserSettings2.initialize();
            logger.info("Finished capture startup parameters");

            // Each setTitleAndFlag call from the callback advances the bar by one step toward this
            // maximum.
            startupPane.setMaximum(12);
            URL imageUrl = FxUtils.loadImageUrl(UserSettings2.getInstance().getSettings());
            startupPane.setImage(imageUrl);
            startupPane.setProgress(0, "");

            progressCallback.setTitleAndFlag("Loading, please wait...", true);
            logger.info("Creating GatorApp");

            app = TraderApp.createInstance(progressCallback);
            AppUtils.requireNonNullWithMessage((Object) app, "GatorApp null");
            appReference.set(app);

            logger.info("Calling GatorApp startup");
            app.start(creds.getUsername(), creds.getSessionId(), SnapshotVersion.LAST);
            logger.info("Completed GatorApp startup");

            app.markWorkspaceDirty(true);
            app.getConnection().showViewer();

            // packed again for the texts its status bar got since it was built
            app.getMainFrame().pack();
            app.getMainFrame().setVisible(true);
            TraderApp.loadWorkspaceByName("Displaying Market Watch...");
            app.showMarketWatch(true);

            app.refreshTickets();

            logger.info("Running...");
            TraderApp.loadWorkspaceByName("Running...");

        } catch(Exception e) {
            logger.error("Failed to start Trader: " + e.getMessage(), e);
            final TraderApp app = (TraderApp)(appReference.get());
            if (app != null) {
                app.logoutStaticData();
                app.releasePriceProviders();
                app.releaseBroadcaster();
                if (app.isGatewayReady()) {
                    // setVisibleFlag triggers the callback's full logout, which shuts the app down
                    // and clears the reference.
                    progressCallback.setVisibleFlag(true);
                }
            }
            throw e;
        }
    }
}
