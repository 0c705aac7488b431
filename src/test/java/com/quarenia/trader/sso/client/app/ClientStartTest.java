package com.quarenia.trader.sso.client.app;

import static app.ui.SystemFixture.await;
import static app.ui.SystemFixture.clickMenu;
import static app.ui.SystemFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.AppVariant;
import app.ui.ClearingExchange;
import app.ui.ComboCreatorWindow;
import app.ui.Config;
import app.ui.ContractTreeNode3;
import app.ui.HeapUsageBar;
import app.ui.InstrumentViewerFrame;
import app.ui.MessageViewerDialog;
import app.ui.NodeRegistry;
import app.ui.OrderBookWindow;
import app.ui.PositionsWindow;
import app.ui.StaticDataProviderHolder;
import app.ui.SystemFixture;
import app.ui.TradeHistoryDialog;
import app.ui.TraderApp;
import app.ui.WorkspaceManagerViewer;
import app.ui.WorkspaceNameDialog;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.frontend.StatusBar;
import com.obvevex.ostp.frontend.viewers.eticket.ETicketViewer;
import com.obvevex.ostp.frontend.viewers.executions2.viewer.OutstandingExecutionViewerWindow;
import com.obvevex.ostp.utils.status.StatusInfo;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The trader client's start as its user goes through it, against the whole system (SystemFixture):
 * the sign-on through the system browser against the SAML identity provider stand-in, the
 * start behind the splash to the main frame with its sessions in the status tree, the
 * static data of the back-end stand-in, the menu commands and the Messages window, the
 * exit and the auto-logout (in clients of their own) and the status bar when the gateway stops.
 * The launcher's JVM check comes before the sign-on window and stays in force: the launcher
 * runs in a JVM of its own as its user starts it, up to that check; the sign-on begins with the
 * sign-on window. One client per JVM: the tests run in order on the one start.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientStartTest {

    /**
     * Signed on by the first test; the later tests run on that one client.
     */
    private static final String USER = "trader01";

    private static SystemFixture system;

    @BeforeAll
    static void startSystem() throws Exception {
        // The identity provider runs before the client is configured and the sign-on window opens.
        system = SystemFixture.start();
        system.startIdentityProvider();
        system.configureClient();
        new VftSsoApplication(AppVariant.TRADER).showSignOn();
    }

    @AfterAll
    static void stopSystem() throws Exception {
        // Null when start failed, so there is nothing to close.
        if (system != null) {
            system.close();
        }
    }

    @Test
    @Order(1)
    void signOnRefusesAWrongPasswordAndStartsTheClientForTheRightOne() throws Exception {
        // Polls until the receiver accepts connections; it may not be listening yet when
        // showSignOn returns.
        awaitPort(system.getSignOnReceiverPort());

        // The identity provider answers a wrong password with 401, and the client shows its
        // failure message.
        final String[] refused = signOn(USER, "wrong");
        assertEquals("401", refused[0]);
        assertTrue(refused[1].contains("SAML validation failed"), refused[1]);
        await(() -> Arrays.stream(Window.getWindows()).anyMatch(window -> window.isShowing()
                && hasText(window, "Sign-on failed, please try again.")));

        // a valid response that names no user signs no one on
        final String[] nameless = postToReceiver(successResponse(null));
        assertEquals("200", nameless[0]);
        assertTrue(nameless[1].contains("SAML validation failed"), nameless[1]);

        // the receiver still listens for the next try
        final String[] accepted = signOn(USER, "trader01pw");
        assertEquals("200", accepted[0]);
        assertTrue(accepted[1].contains("Login Successful"), accepted[1]);

        // The main frame must be showing first; the splash goes only after that.
        await(() -> TraderApp.getInstance() != null && TraderApp.getInstance().getMainFrame() != null
                && TraderApp.getInstance().getMainFrame().isShowing());
        // the splash goes once the start is done
        await(() -> Arrays.stream(Window.getWindows()).noneMatch(window -> window.isShowing()
                && window instanceof Frame && ((Frame) window).getTitle().startsWith("Please wait, initialisation in progress")));
        final TraderApp app = TraderApp.getInstance();
        assertEquals(USER, app.getUserName());
        final JMenuBar bar = app.getMainFrame().getJMenuBar();
        final Set<String> menus = new HashSet<>();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // getMenu returns null for a bar component that is not a JMenu.
            if (bar.getMenu(i) != null) {
                menus.add(bar.getMenu(i).getText());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("File", "Viewers", "Trading", "Window", "Help")), menus);
    }

    @Test
    @Order(2)
    void sessionsAreConnectedAndTheStatusBarShowsThem() throws Exception {
        final TraderApp app = TraderApp.getInstance();
        assertTrue(app.isGatewayReady());
        final NodeRegistry nodes = app.getNodeRegistry();
        // static data, the order manager's connection and the price feed's exchanges: the whole tree
        await(() -> nodes.getInfo("frontend_root_id").getStatus() == StatusInfo.Status.GREEN);
        for (final String node : new String[] { "static_root_id", "orders_root_id", "ordersconn_root_id", "price_root_id" }) {
            assertEquals(StatusInfo.Status.GREEN, nodes.getInfo(node).getStatus(), node);
        }
        // the status bar and its price node are placed in the main frame
        final StatusBar statusBar = app.getDockManager().getStatusPanel();
        // Swing components are read on the event thread.
        onEdt(() -> {
            assertTrue(statusBar.isShowing());
            assertTrue(SwingUtilities.isDescendingFrom(app.getPriceProviderManager().getComponent(), statusBar));
            // its five status buttons show whole in the main frame; the memory bar's maximum is the heap's (in KB)
            final Container content = app.getMainFrame().getContentPane();
            for (final Component button : new Component[] { statusBar.getServerStatusNode(), statusBar.getOrdersNode(),
                    statusBar.getStaticDataNode(), statusBar.getBroadcasterNode(), app.getPriceProviderManager().getComponent() }) {
                // Converts to content pane coordinates; contains is true only if the whole button
                // lies inside.
                final Rectangle bounds = SwingUtilities.convertRectangle(button.getParent(), button.getBounds(), content);
                assertTrue(button.isShowing() && new Rectangle(content.getSize()).contains(bounds), bounds + " outside " + content.getSize());
            }
            // Heap maximum in bytes over 1024 gives KB, e.g. 536870912 bytes becomes 524288.
            assertEquals(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getMax() / 1024,
                    SystemFixture.find(SystemFixture.find(statusBar, HeapUsageBar.class), JProgressBar.class).getMaximum());
            return null;
        });
        // the status tree its Server Status button opens lists the sessions and the price feed's exchanges at once
        SwingUtilities.invokeLater(statusBar.getServerStatusNode()::doClick);
        SystemFixture.awaitWindow(window -> window == statusBar.getServerStatusNode().getFrame());
        await(() -> statusTree().keySet().containsAll(Arrays.asList("Orders", "Connection", "Static Data", "Broadcaster", "Prices", "EUREX", "CME", "IPE")));
    }

    @Test
    @Order(3)
    void staticDataOfTheBackEndPricesItsContracts() throws Exception {
        // the client accounts the tickets' account pickers offer
        final ClearingExchange[] accounts = TraderApp.getSettingsContainer();
        // Accounts in the order the back end provides them.
        assertEquals(Arrays.asList("ALPHA-01", "ALPHA-02", "BETA-01"),
                Arrays.stream(accounts).map(ClearingExchange::getName).collect(Collectors.toList()));
        assertEquals("Alpha Capital", accounts[0].getDescription());
        assertEquals(11, accounts[0].getLevel());
        final StaticDataServerIF server = StaticDataProviderHolder.getInstance().getStaticDataServer();
        final GLContract[] contracts = server.getGLContracts(ObvevexExchange.GLOBEX, "ES", null, null, null, null, null);
        assertTrue(contracts.length > 0);
        final GLContractInfo contract = server.getGLContractInfos(new GLContract[] { contracts[0] })[0];
        // ES ticks 0.25 below 10000 and 0.5 from there (tick table 3 of the back end's data)
        assertEquals(0, new BigDecimal("0.25").compareTo(Config.getMarketDataCache().normalize(contract, new BigDecimal("6105.25"))));
        assertEquals(0, new BigDecimal("0.5").compareTo(Config.getMarketDataCache().normalize(contract, new BigDecimal("10000.5"))));
        assertEquals(0, new BigDecimal("6105.25").compareTo(Config.getPriceConverter().parseContractDecimal(contract, "6105.25")));
    }

    @Test
    @Order(4)
    void menuCommandsOpenTheirWindows() throws Exception {
        // Insertion order keeps the commands in the order listed. Both workspace commands open a
        // WorkspaceNameDialog.
        final Map<String, Predicate<Window>> opens = new LinkedHashMap<>();
        opens.put("Open workspace", window -> window instanceof WorkspaceNameDialog);
        opens.put("Save As Workspace", window -> window instanceof WorkspaceNameDialog);
        opens.put("Manage Workspaces", window -> window instanceof WorkspaceManagerViewer);
        opens.put("CMD_ADD_INSTRUMENT_VIEWER", window -> window instanceof InstrumentViewerFrame);
        opens.put("CMD_ADD_ORDER_BOOK", window -> window instanceof OrderBookWindow);
        opens.put("CMD_ADD_ORDER_BOOK_Inbox", window -> window instanceof OrderBookWindow);
        // the archive asks its search first (OrderBookJobsTest follows it to the archive's rows)
        opens.put("CMD_ADD_ARCHIVE", window -> window instanceof TradeHistoryDialog);
        opens.put("CMD_ADD_OUTSTANDING_EXECUTIONS", window -> window instanceof OutstandingExecutionViewerWindow);
        opens.put("CMD_ETICKET_VIEWER", window -> window instanceof ETicketViewer);
        opens.put("Positions", window -> window instanceof PositionsWindow);
        opens.put("Combo Creator", window -> window instanceof ComboCreatorWindow);
        opens.put("Messages", window -> window instanceof MessageViewerDialog);
        opens.put("About", window -> window instanceof Dialog && ((Dialog) window).getTitle().startsWith("About"));
        final TraderApp app = TraderApp.getInstance();
        for (final Map.Entry<String, Predicate<Window>> command : opens.entrySet()) {
            onEdt(() -> {
                // Hides this window before each command. A MessageViewerDialog therefore counts
                // below even if it existed before the click.
                app.getConnection().setVisible(false);
                return null;
            });
            // Windows already open, so the window a command opens can be told apart and closed
            // afterwards.
            final Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
            clickMenu(command.getKey());
            await(() -> Arrays.stream(Window.getWindows()).anyMatch(window -> window.isShowing()
                    && (!before.contains(window) || window instanceof MessageViewerDialog) && command.getValue().test(window)));
            // Disposes every window the command opened, on the event thread, so the next command
            // starts from the same set.
            SwingUtilities.invokeLater(() -> {
                for (final Window window : Window.getWindows()) {
                    if (!before.contains(window)) {
                        window.dispose();
                    }
                }
            });
        }
    }

    @Test
    @Order(5)
    void messagesWindowLogsAnEventAndAnErrorShowsItsDialog() throws Exception {
        final TraderApp app = TraderApp.getInstance();
        app.logEvent("Order", "refused by the order manager");
        // The table is read on the event thread; await repeats until the logged row appears.
        await(() -> onEdt(() -> hasCell(app.getConnection(), "Order: refused by the order manager")));
        TraderApp.showErrorDialog(app.getMainFrame(), "request failed", "Order", false);
        await(() -> Arrays.stream(Window.getWindows()).anyMatch(window -> window.isShowing()
                && window instanceof Dialog && "Order".equals(((Dialog) window).getTitle()) && hasText(window, "request failed")));
        // Closes the error dialog so later window searches do not find it.
        SwingUtilities.invokeLater(() -> {
            for (final Window window : Window.getWindows()) {
                if (window instanceof Dialog && "Order".equals(((Dialog) window).getTitle())) {
                    window.dispose();
                }
            }
        });
    }

    @Test
    @Order(6)
    void launcherDownloadsThroughTheGatewayAndStopsAtTheJvmCheck() throws Exception {
        // the launcher as its user starts it, against the gateway's HTTPS port; it asks the
        // gateway for its code base, whose file service proxy serves deploy/
        final int served = system.readLog("fileservice").length();
        final Process launcher = system.startLauncher("launcher");
        // The launcher is stopped as soon as its log shows the JVM check.
        await(() -> system.readLog("launcher").contains("invalid java version detected"));
        launcher.destroy();
        final String log = system.readLog("launcher");
        // the deploy step asked the gateway for the Windows binary's digest, its error dialog was
        // answered with "Ok", and the start went on to the JVM check
        assertTrue(log.contains("Failed to download url: https://127.0.0.1:" + system.getHttpsPort()
                + "/app/trader/lib/trader.exe.digest.txt"), log);
        final String files = system.readLog("fileservice").substring(served);
        for (final String path : new String[] { "/", "/app/trader/trader.properties", "/images/company-icon.gif",
                "/images/company-splash.gif", "/app/trader/lib/trader.exe.digest.txt" }) {
            // Matched as the quoted request line, so a path that is only a prefix of another does
            // not count.
            assertTrue(files.contains("\"GET " + path + " HTTP/1.1\""), path + " not served:\n" + files);
        }
    }

    @Test
    @Order(7)
    void exitAndAutoLogoutLogOutThroughStaticDataAndEndTheProcess() throws Exception {
        // two more clients, each in a JVM of its own since both end their process, each signed on
        // as another user (one session a user): one chooses File, Exit; the other is logged out at
        // its logout time, its warning counting down 2 s
        final Process exiting = system.startClientProcess("client-exit", "trader02", "SessionIndex-exit", "exit");
        // 90 s ahead, cut to the minute, lands between 30 and 90 s from now: 10:15:40 plus 90 s is
        // 10:17:10, written "10:17".
        system.setClientSetting("LOGOUT_TRADER_TIME", LocalTime.now().plusSeconds(90).format(DateTimeFormatter.ofPattern("HH:mm")));
        // Set after the exit client starts and before the auto-logout client starts.
        system.setClientSetting("LOGOUT_TRADER_TIMEOUT", "2");
        final Process loggedOut = system.startClientProcess("client-autologout", "trader03", "SessionIndex-autologout");
        for (final String client : new String[] { "client-exit", "client-autologout" }) {
            final Process process = "client-exit".equals(client) ? exiting : loggedOut;
            // waitFor returns false on timeout; 180 s covers the logout time set above plus the 2
            // s warning.
            assertTrue(process.waitFor(180, TimeUnit.SECONDS), client + " still running:\n" + system.readLog(client));
            final String log = system.readLog(client);
            assertEquals(0, process.exitValue(), log);
            assertTrue(log.contains("client started"), log);
            assertTrue(log.contains("StaticDataServerIF.logout(), result: null"), log);
            assertTrue(log.contains("Terminates the currently running Java Virtual Machine with the status: 0"), log);
        }
        assertTrue(system.readLog("client-autologout").contains("Auto logout activated."));
    }

    @Test
    @Order(8)
    void statusGoesRedWhenTheGatewayStops() throws Exception {
        // Runs last because the client stays disconnected after this.
        system.stopGateway();
        final NodeRegistry nodes = TraderApp.getInstance().getNodeRegistry();
        // the sessions' nodes go red; the price feed's connection too, its exchanges' state
        // unknown (yellow), so the root shows the tree disconnected
        await(() -> nodes.getInfo("static_root_id").getStatus() == StatusInfo.Status.RED
                && nodes.getInfo("orders_root_id").getStatus() == StatusInfo.Status.RED
                && nodes.getInfo("price_root_id").getStatus() != StatusInfo.Status.GREEN);
        // The root reflects its children, so with those red it can no longer be green.
        assertNotEquals(StatusInfo.Status.GREEN, nodes.getInfo("frontend_root_id").getStatus());
        // and so do the status tree's
        await(() -> statusTree().get("Static Data") == StatusInfo.Status.RED && statusTree().get("Orders") == StatusInfo.Status.RED);
    }

    /** The rows of the Server Status tree, each node opened: the status of each by its name. */
    private static Map<String, StatusInfo.Status> statusTree() throws Exception {
        return onEdt(() -> {
            final JTree tree = SystemFixture.find(TraderApp.getInstance().getDockManager().getStatusPanel().getServerStatusNode().getFrame(), JTree.class);
            final Map<String, StatusInfo.Status> rows = new HashMap<>();
            // The tree is null until the status frame holds one; the map is then empty and the
            // awaits keep polling.
            for (int row = 0; tree != null && row < tree.getRowCount(); row++) {
                // Expanding a row adds its children below it, and getRowCount grows, so the loop
                // visits every level.
                tree.expandRow(row);
                // Keyed by name, so two nodes with the same name keep only the later row's status.
                final StatusInfo info = ((ContractTreeNode3) tree.getPathForRow(row).getLastPathComponent()).getInfo();
                rows.put(info.getName(), info.getStatus());
            }
            return rows;
        });
    }

    /** POSTs the sign-on form to the identity provider stand-in: its status and page. */
    private static String[] signOn(final String user, final String password) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(system.getIdentityProviderUrl()).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("user=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
            }
            final int status = connection.getResponseCode();
            // HttpURLConnection throws from getInputStream for a status of 400 or more, so the
            // error stream is read instead.
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return new String[] { String.valueOf(status), new String(in.readAllBytes(), StandardCharsets.UTF_8) };
            }
        } finally {
            // Releases the connection even when a read throws.
            connection.disconnect();
        }
    }

    /**
     * POSTs the SAML response to the client's sign-on receiver as the identity provider's page does
     * (HTTP-POST binding): its status and page.
     */
    private static String[] postToReceiver(final String xml) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(receiverUrl()).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // Base64 output holds +, / and =, which form encoding would alter, so it is
                // URL-encoded. The result is plain ASCII.
                out.write(("SAMLResponse=" + URLEncoder.encode(Base64.getEncoder().encodeToString(
                        xml.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8.name())).getBytes(StandardCharsets.US_ASCII));
            }
            // Reads only the normal stream, so a status of 400 or more throws here.
            try (InputStream in = connection.getInputStream()) {
                return new String[] { String.valueOf(connection.getResponseCode()), new String(in.readAllBytes(), StandardCharsets.UTF_8) };
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String receiverUrl() {
        return "http://127.0.0.1:" + system.getSignOnReceiverPort() + "/sso/acs/POST.do";
    }

    /**
     * A Success response of the identity provider the client trusts (its IdpFirmName and
     * IdpClientId), valid now, naming the user in its UserName attribute, or no user when null.
     */
    private static String successResponse(final String user) {
        // Whole seconds, so every time prints without a fraction.
        final Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        return "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\""
                + " ID=\"_r1\" Version=\"2.0\" IssueInstant=\"" + now + "\" Destination=\"" + receiverUrl() + "\">"
                + "<saml:Issuer>local-idp</saml:Issuer>"
                + "<samlp:Status><samlp:StatusCode Value=\"urn:oasis:names:tc:SAML:2.0:status:Success\"/></samlp:Status>"
                + "<saml:Assertion ID=\"_a1\" Version=\"2.0\" IssueInstant=\"" + now + "\"><saml:Issuer>local-idp</saml:Issuer>"
                + "<saml:Conditions NotBefore=\"" + now + "\" NotOnOrAfter=\"" + now.plus(5, ChronoUnit.MINUTES) + "\">"
                + "<saml:AudienceRestriction><saml:Audience>valdi-trader-lite</saml:Audience></saml:AudienceRestriction></saml:Conditions>"
                + "<saml:AuthnStatement AuthnInstant=\"" + now + "\" SessionIndex=\"_s1\"/>"
                + (user == null ? "" : "<saml:AttributeStatement><saml:Attribute Name=\"UserName\"><saml:AttributeValue>" + user
                        + "</saml:AttributeValue></saml:Attribute></saml:AttributeStatement>")
                + "</saml:Assertion></samlp:Response>";
    }

    private static boolean hasText(final Component component, final String text) {
        // A label with null text becomes "null", which never matches.
        if (component instanceof JLabel && String.valueOf(((JLabel) component).getText()).contains(text)) {
            return true;
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                if (hasText(child, text)) {
                    return true;
                }
            }
        }
        // An option pane's message may not be shown through a JLabel, so it is checked directly.
        return component instanceof javax.swing.JOptionPane && String.valueOf(((javax.swing.JOptionPane) component).getMessage()).contains(text);
    }

    private static boolean hasCell(final Component component, final String text) {
        if (component instanceof JTable) {
            final JTable table = (JTable) component;
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    if (String.valueOf(table.getValueAt(row, column)).contains(text)) {
                        return true;
                    }
                }
            }
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                if (hasCell(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void awaitPort(final int port) throws Exception {
        await(() -> {
            // A connection that opens means the port is listening; an IOException means not yet,
            // and await tries again.
            try (Socket socket = new Socket(InetAddress.getByName("127.0.0.1"), port)) {
                return true;
            } catch (final java.io.IOException notYet) {
                return false;
            }
        });
    }
}
