package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvevex.ostp.configuration.ConfigManager;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the trader behind the splash, from TraderStartupHandler.runStartup (the JVM check before
 * it stays in force), with the gateway settings on a port of 127.0.0.1 where nothing listens.
 */
class TraderStartupHandlerTest {

    private HttpServer settingsServer;

    @AfterEach
    void shutDown() {
        final TraderApp app = TraderApp.getInstance();
        if (app != null) {
            app.shutdown(false, false);
        }
        if (settingsServer != null) {
            settingsServer.stop(0);
        }
        ConfigManager.reset();
        System.clearProperty("config.file");
        System.clearProperty("APPLET_HOST");
        System.clearProperty("APPLET_PORT");
    }

    @Test
    void startupStopsAtTheFirstGatewayConnectionAndReleasesWhatItOpened() throws Exception {
        final int port = unusedPort();
        final byte[] settings = String.join("\n",
                "FirmName=Test Firm",
                "Host=127.0.0.1",
                "HTTPS.Port=" + port,
                "HTTP.Port=" + port,
                "TCPS.Port=" + port,
                "LoginTimeoutMillis=20000",
                "Image.Background=images/company-splash.gif").getBytes(StandardCharsets.ISO_8859_1);
        // The client reads its settings from the server it was started from: config.file is an
        // http URL (the launcher sets it to the code base), here served on 127.0.0.1.
        settingsServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        settingsServer.createContext("/trader.properties", exchange -> {
            exchange.sendResponseHeaders(200, settings.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(settings);
            }
        });
        settingsServer.start();
        System.setProperty("config.file",
                "http://127.0.0.1:" + settingsServer.getAddress().getPort() + "/trader.properties");
        // What the launcher sets from the server it was started from.
        System.setProperty("APPLET_HOST", "127.0.0.1");
        System.setProperty("APPLET_PORT", String.valueOf(port));
        ConfigManager.reset();

        final TraderStartupHandler handler = new TraderStartupHandler();
        final StartupSplashPanel splash = new StartupSplashPanel(handler);

        final Exception failure = assertThrows(Exception.class,
                () -> handler.runStartup(new Credentials("trader1", "SessionIndex-1"), splash));

        // The static data session is the first gateway connection: the splash stops on its step.
        assertTrue(String.valueOf(failure.getMessage()).contains("StaticDataService"), failure.getMessage());
        assertEquals("Connecting to static data...", onEdt(() -> splash.statusLabel.getText()));
        assertEquals(3, splash.getValue());
        assertEquals(12, splash.getMaximum());

        // What was opened is released; with the gateway never ready there is no logout.
        final TraderApp app = TraderApp.getInstance();
        assertNotNull(app);
        assertSame(app, ContextHolder.getContext());
        assertFalse(app.isGatewayReady());
        assertEquals(null, app.getStaticDataService());
        assertThrows(ExceptionInInitializerError.class, StaticDataProviderHolder::getInstance);
    }

    private static int unusedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    private static String onEdt(java.util.function.Supplier<String> read) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        // Twice, so that updates the first pass queued have run too.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> result.set(read.get()));
        return result.get();
    }
}
