package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.obvevex.ostp.configuration.ConfigManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

/**
 * The transport test service (ValdilatorTestService) behind its JVM check, with the in-memory
 * service registry, connected by the gateway (SystemFixture), and its test client (the
 * VALDILATOR_TEST variant's EmptyStartupHandler, SendTestPanel, TestClient) receiving the values the
 * service generates through the gateway.
 */
class ValdilatorTestServiceTest {

    private static SystemFixture system;

    @BeforeAll
    static void startSystem() throws Exception {
        system = SystemFixture.start(false);
        system.startTestService();
    }

    @AfterAll
    static void stopSystem() throws Exception {
        // Clears the config file chosen in configureTestClient before the reset, so that
        // configuration read later in this JVM does not find the test client's settings.
        System.clearProperty("config.file");
        ConfigManager.reset();
        if (system != null) {
            system.close();
        }
    }

    /**
     * The test panel's default run, MIXED (four users, one a client type: TCPS, HTTP streaming and
     * streaming 2, HTTP poll): each session gets the service's values, numbered one after the
     * other, and the panel's table shows them; after Stop its rows show the sessions shut down.
     */
    @Test
    void testClientSessionsReceiveGeneratedValues() throws Exception {
        configureTestClient();
        new EmptyStartupHandler().runStartup(null, null);
        final JFrame frame = awaitFrame("Valdilator Test Client");
        final SendTestPanel panel = (SendTestPanel) frame.getContentPane();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("MIXED", panel.connTypeCombo.getSelectedItem());
            assertEquals(4, panel.usersSpinner.getValue());
            find(panel, JPasswordField.class).get(0).setText("secret");
            button(panel, "Start").doClick();
        });

        final long deadline = System.currentTimeMillis() + 60000;
        // Waits for all four sessions to be connected with at least 50 values each, for up to 60
        // seconds.
        while (!received(panel, 50)) {
            if (System.currentTimeMillis() > deadline) {
                fail("no values received: " + Arrays.toString(panel.messages.toArray()));
            }
            Thread.sleep(200);
        }
        final JTable table = find(panel, JTable.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            // One row per user: the four of the MIXED run.
            assertEquals(4, table.getRowCount());
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 6 holds the session state, column 3 the count of values received, column
                // 1 the value itself.
                assertEquals(ConnectionState2.LOGICAL_CONNECTED, table.getValueAt(row, 6));
                assertTrue((Long) table.getValueAt(row, 3) > 0);
                // the value is the time the service made it
                assertTrue(Math.abs(System.currentTimeMillis() - (Long) table.getValueAt(row, 1)) < 60000);
            }
            button(panel, "Stop").doClick();
        });
        // Shutting down gets its own 60 seconds past the first deadline, so this loop ends at most
        // 120 seconds after the wait began.
        while (!Arrays.stream(panel.messages.toArray()).allMatch(client -> ((TestClient) client).getState() == ConnectionState2.SHUTDOWN)) {
            assertTrue(System.currentTimeMillis() < deadline + 60000, "not shut down: " + Arrays.toString(panel.messages.toArray()));
            Thread.sleep(200);
        }
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // The colours only appear on the rendered cell, so the row is rendered here rather
                // than read from the model.
                final Component cell = table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
                assertEquals(Color.white, cell.getBackground());
                assertEquals(Color.red, cell.getForeground());
            }
        });
        frame.dispose();
    }

    /**
     * A server's start-up header accepts only the config prefix that names the server; the JVM
     * check comes after the prefix check.
     */
    @Test
    void startupHeaderRefusesAnotherConfigPrefix() {
        System.setProperty("config.prefix", "ValdilatorTestService");
        // The reset makes the prefix just set take effect; the finally block clears both again for
        // the other tests.
        ConfigManager.reset();
        try {
            final IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                    () -> StartupReport.writeHeader(LoggerFactory.getLogger(getClass()), "ValdilatorService", getClass(), true));
            assertEquals("invalid config prefix: ValdilatorTestService, expecting: ValdilatorService", refused.getMessage());
            // With the right prefix the header may still fail on the JVM check. Any such failure
            // must come from that check, not from the prefix.
            try {
                StartupReport.writeHeader(LoggerFactory.getLogger(getClass()), "ValdilatorTestService", getClass(), true);
            } catch (final IllegalArgumentException | ExceptionInInitializerError jvmCheck) {
                assertTrue(!String.valueOf(jvmCheck.getMessage()).startsWith("invalid config prefix"), jvmCheck.getMessage());
            }
        } finally {
            System.clearProperty("config.prefix");
            ConfigManager.reset();
        }
    }

    /**
     * The test client's settings as its launcher downloads them from the code base (the file
     * service's deploy/), pointing at this gateway.
     */
    private static void configureTestClient() throws Exception {
        final Path settings = system.getWorkingDirectory().resolve("deploy/app/valdilator/valdilator.properties");
        final List<String> lines = new ArrayList<>();
        for (final String line : Files.readAllLines(settings, StandardCharsets.ISO_8859_1)) {
            // Only the two port lines are rewritten, to this gateway's ports. Properties files are
            // read as ISO-8859-1, so they are written back in it.
            lines.add(line.startsWith("ValdilatorService.HTTPS.Port=") ? "ValdilatorService.HTTPS.Port=" + system.getHttpsPort()
                    : line.startsWith("ValdilatorService.TCPS.Port=") ? "ValdilatorService.TCPS.Port=" + system.getTcpsPort() : line);
        }
        Files.write(settings, lines, StandardCharsets.ISO_8859_1);
        // Relies on the client settings URL containing that path; otherwise the replace leaves it
        // pointing at the trader's settings.
        System.setProperty("config.file", system.getClientSettingsUrl().replace("app/trader/trader.properties", "app/valdilator/valdilator.properties"));
        // Makes the next configuration read use the file just set.
        ConfigManager.reset();
    }

    /** Whether every client of the panel is connected and has received at least {@code count} values. */
    private static boolean received(final SendTestPanel panel, final int count) {
        final Object[] clients = panel.messages.toArray();
        // False until exactly four clients exist.
        return clients.length == 4 && Arrays.stream(clients).map(TestClient.class::cast)
                .allMatch(client -> client.getState() == ConnectionState2.LOGICAL_CONNECTED && client.getMsgCount() >= count);
    }

    private static JFrame awaitFrame(final String title) throws Exception {
        final long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            for (final Frame frame : Frame.getFrames()) {
                // Matches on a title prefix, so a suffix after the title is allowed. A plain Frame
                // with that title would fail the cast.
                if (frame.isVisible() && frame.getTitle().startsWith(title)) {
                    return (JFrame) frame;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    private static AbstractButton button(final Container container, final String text) {
        return find(container, AbstractButton.class).stream().filter(button -> text.equals(button.getText())).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + text));
    }

    /**
     * Searches only the descendants, not the container itself, in depth-first order.
     */
    private static <T extends Component> List<T> find(final Container container, final Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (final Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
