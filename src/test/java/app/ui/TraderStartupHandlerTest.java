package app.ui;

import static app.ui.SystemFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the trader behind the splash, from TraderStartupHandler.runStartup (the JVM check before
 * it stays in force), against the whole system with the order manager out of reach: the client's
 * order manager session names a service the gateway does not serve, as when the order manager is
 * down.
 */
class TraderStartupHandlerTest {

    private SystemFixture system;

    @AfterEach
    void shutDown() throws Exception {
        if (system != null) {
            system.close();
        }
    }

    @Test
    void startupStopsAtTheOrderManagerAndReleasesWhatItOpened() throws Exception {
        system = SystemFixture.start();
        system.setClientSetting("OrderManagerService.ServiceName", "OrderManagerServiceDown");
        // Presumably bounds how long the client waits for the unserved service. The setting's
        // effect is not visible here.
        system.setClientSetting("ConnectTimeoutSecondsX", "10");
        // Called after both settings so that the client's configuration carries them.
        system.configureClient();

        final TraderStartupHandler handler = new TraderStartupHandler();
        final StartupSplashPanel splash = new StartupSplashPanel(handler);

        // Any exception type is accepted; only its message is checked, next.
        final Exception failure = assertThrows(Exception.class,
                () -> handler.runStartup(new Credentials("trader01", "SessionIndex-1"), splash));

        // static data and the price feeds are up; the splash stops on the order manager's step
        assertTrue(String.valueOf(failure.getMessage()).contains("OrderManagerService"), failure.getMessage());
        // Twice, so that updates the first pass queued have run too.
        onEdt(() -> null);
        assertEquals("Creating OrderReceiverManager...", onEdt(() -> splash.statusLabel.getText()));
        // The progress value the splash had reached when the order manager's step failed.
        assertEquals(8, splash.getValue());

        // what was opened is released: the static data session is logged out; the main frame,
        // built before the order manager's session, is never shown
        final TraderApp app = TraderApp.getInstance();
        assertNotNull(app);
        assertSame(app, ContextHolder.getContext());
        assertFalse(app.isGatewayReady());
        assertFalse(app.getMainFrame().isShowing());
        // The static data service is dropped, so the holder can no longer be built from it.
        assertEquals(null, app.getStaticDataService());
        assertThrows(ExceptionInInitializerError.class, StaticDataProviderHolder::getInstance);
    }
}
