package app.ui;

import static app.ui.SystemFixture.first;
import static app.ui.SystemFixture.await;
import static app.ui.SystemFixture.awaitWindow;
import static app.ui.SystemFixture.clickMenu;
import static app.ui.SystemFixture.limitOrder;
import static app.ui.SystemFixture.onEdt;
import static app.ui.SystemFixture.popupItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.configuration.PropertyFileConfiguration;
import com.obvevex.ostp.frontend.viewers.Settings.AbstractWorkSpaceStore;
import com.obvevex.ostp.frontend.viewers.Settings.MarketMapPanel;
import com.obvevex.ostp.frontend.viewers.Settings.SettingsViewer;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceHandler;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.framework.protocols.fix.parser.LoadFIXML;
import com.syvaren.framework.protocols.xml.ParseLoadXml;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.glprobe.ProbeWindows;
import com.syvaren.glprobe.protocols.fix.gui.FixProbeGui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.atdl4j.fixatdl.core.StrategyT;
import org.atdl4j.ui.app.impl.AbstractAtdl4jCompositePanel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's tools against the whole system (SystemFixture), each opened as its user opens it:
 * the FIX ATDL strategy tester, the manual and a VFix page in the embedded browser and
 * the market-map pilot (the stand-in library of stubs/native records what it is sent). The
 * manual and the VFix pages are served by the file service (deploy/).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ToolJobsTest {

    private static final String USER = "trader01";
    private static final String GUIDE = "/downloads/Valdi Trader Lite - Front End User Guide.pdf";
    private static final Path PILOT_LOG = Paths.get("mmpilotst/mmpilot.log");

    private static SystemFixture system;
    private static TraderApp app;

    @BeforeAll
    static void startSystem() throws Exception {
        // the client's files, the market-map pilot's among them, under the working directory, as
        // the launcher sets them before the sign-on
        AppContext.init(new File("."), new PropertyFileConfiguration("./config/application.properties"));
        system = SystemFixture.start();
        system.setClientSetting("HELP_URL", system.getFileServiceUrl() + GUIDE);
        system.setClientSetting("VFIX_BASE_URL", system.getFileServiceUrl());
        system.setClientSetting("VFIX_AUDIT_ENABLED", "true");
        app = system.startClient(USER, "SessionIndex-tools");
    }

    @AfterAll
    static void stopSystem() throws Exception {
        if (system != null) {
            system.close();
        }
    }

    @Test
    @Order(1)
    void fixAtdlTesterLoadsTheShippedStrategiesAndValidatesAnOrder() throws Exception {
        final Window tester = open("FIX ATDL", window -> window instanceof Frame && "FIX ATDL".equals(((Frame) window).getTitle()));
        final AbstractAtdl4jCompositePanel strategies = onEdt(() -> find(tester, AbstractAtdl4jCompositePanel.class));
        final List<String> names = new ArrayList<>();
        for (final StrategyT strategy : strategies.getStrategiesFilteredStrategyList()) {
            names.add(strategy.toString());
        }
        assertEquals(Arrays.asList("TWAP", "Percent of Volume", "ATS Liquidity"), names);

        // Percent of Volume, a participation above its maximum: OK shows why
        onEdt(() -> {
            final JComboBox<?> choice = find(strategies.getStrategySelectionPanel(), JComboBox.class);
            choice.setSelectedIndex(1);
            named(strategies, JTextField.class, "ParticipationRate").setText("0.75");
            return null;
        });
        final AbstractButton ok = onEdt(() -> button(tester, "OK"));
        SwingUtilities.invokeLater(ok::doClick);
        final Window refused = awaitWindow(window -> window instanceof Dialog && hasMessage(window, "ParticipationRate must be at most 0.5: 0.75"));
        SwingUtilities.invokeLater(refused::dispose);

        // within its bounds: the order's strategy fields, named in the order's description
        final String fields = onEdt(() -> {
            named(strategies, JTextField.class, "ParticipationRate").setText("0.2");
            ok.doClick();
            return strategies.getSelectedStrategyDetails(true).getFixMsgFragment();
        });
        assertEquals("371=2\u00016002=0.2\u0001", fields);
        final Properties order = Strings.parseProperties(fields);
        assertEquals("Algo: ParticipationRate=0.2", AlgoOrderCheck.format(order, false).trim());
        SwingUtilities.invokeLater(tester::dispose);
    }

    @Test
    @Order(2)
    void manualOpensInTheEmbeddedBrowser() throws Exception {
        final Window manual = open("Manual", window -> window instanceof Frame && "Manual".equals(((Frame) window).getTitle()));
        final BrowserPanel browser = onEdt(() -> find(manual, BrowserPanel.class));
        assertNotNull(browser);
        assertEquals(system.getFileServiceUrl() + GUIDE, onEdt(() -> find(browser, JTextField.class).getText()));
        await(() -> system.readLog("fileservice").contains("\"GET " + GUIDE.replace(" ", "%20") + " HTTP/1.1\" 200"));
        SwingUtilities.invokeLater(manual::dispose);
    }

    @Test
    @Order(3)
    void orderBookOpensTheVFixAuditPageOfAnOrder() throws Exception {
        final GLContract[] contracts = StaticDataProviderHolder.getInstance().getStaticDataServer().getGLContracts(ObvevexExchange.EUREX,
                "FESX", null, null, null, null, null);
        StaticDataProviderHolder.getInstance().getContractLoader().getGlContractCache().getContractInfos(contracts);
        app.addOrder(limitOrder(contracts[0], BuySell.BS_BUY, 3, 5110));

        final Window book = open("CMD_ADD_ORDER_BOOK", window -> window instanceof OrderBookWindow);
        final OrderBookTable table = onEdt(() -> find(book, OrderBookTable.class));
        await(() -> onEdt(() -> table.getRowCount() > 0));
        final String orderId = onEdt(() -> OrderNode.fromNode(table.getHolderAt(0)).getOrderInfo().globalSLEOrderId);
        onEdt(() -> {
            final Rectangle cell = table.getCellRect(0, 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        final JMenuItem audit = awaitValue(() -> onEdt(() -> popupItem("Audit")));
        SwingUtilities.invokeLater(audit::doClick);

        final Window page = awaitWindow(window -> window instanceof Frame && ("Audit for order " + orderId).equals(((Frame) window).getTitle()));
        final BrowserPanel browser = onEdt(() -> find(page, BrowserPanel.class));
        assertEquals(system.getFileServiceUrl() + "/yo/dist/index.html#/auditViewer+" + orderId,
                onEdt(() -> find(browser, JTextField.class).getText()));
        await(() -> system.readLog("fileservice").contains("\"GET /yo/dist/index.html HTTP/1.1\" 200"));
        SwingUtilities.invokeLater(() -> {
            page.dispose();
            book.dispose();
        });
    }

    @Test
    @Order(4)
    void marketMapPilotSendsTheInstrumentViewersContract() throws Exception {
        final long logged = Files.exists(PILOT_LOG) ? Files.size(PILOT_LOG) : 0;
        // the settings page: the pilot on, the market map's address and port, then Start
        final SettingsViewer settings = TraderApp.getSettingsViewer();
        app.showSettingsWindow();
        final MarketMapPanel page = onEdt(() -> {
            settings.selectPage("Market MAP");
            return find(settings, MarketMapPanel.class);
        });
        onEdt(() -> {
            named(page, AbstractButton.class, "MMAP_PILOT_CHECKBOX").doClick();
            // the address field, then the port field
            final List<JTextField> fields = all(page, JTextField.class);
            fields.get(0).setText("127.0.0.1");
            fields.get(0).postActionEvent();
            fields.get(1).setText("7410");
            fields.get(1).postActionEvent();
            return null;
        });
        final AbstractButton start = onEdt(() -> named(page, AbstractButton.class, "Start MMAP"));
        SwingUtilities.invokeLater(start::doClick);
        await(() -> pilotLog(logged).contains("StartMarketMap adress=127.0.0.1 port=7410 "));

        // an instrument viewer of the custom kind, holding a contract
        final InstrumentViewerFrame viewer = (InstrumentViewerFrame) open("CMD_ADD_INSTRUMENT_VIEWER",
                window -> window instanceof InstrumentViewerFrame);
        final Contract contract = StaticDataProviderHolder.getInstance().getContract(GLContract.parseGLContract("30.0.4.0", "FESXM27"));
        onEdt(() -> {
            first(viewer, AbstractButton.class, button -> String.valueOf(button.getText()).endsWith("ustom")).doClick();
            viewer.viewer.handleContract(contract);
            return null;
        });
        final JTable table = awaitValue(() -> onEdt(() -> first(viewer, JTable.class, JTable::isShowing)));
        await(() -> onEdt(() -> table.getRowCount() > 0));
        onEdt(() -> {
            final Rectangle cell = table.getCellRect(0, 0, true);
            for (final int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false,
                        MouseEvent.BUTTON1));
            }
            return null;
        });
        // the contract's identity, as the stand-in library received it
        await(() -> pilotLog(logged).contains("PilotMarketMap "));
        final String log = pilotLog(logged);
        assertTrue(log.contains("AddPilotingModule id=VFT path=Vista -> 0"), log);
        final String piloted = log.substring(log.indexOf("PilotMarketMap "), log.indexOf('\n', log.indexOf("PilotMarketMap ")));
        assertTrue(piloted.startsWith("PilotMarketMap place=30 source=0 market=4 submarket=0 mnemo=FESXM27 extension=.EU "), piloted);
        assertTrue(piloted.endsWith(" currency=EUR creditclass= underlying= -> 0"), piloted);

        // a market map page built after a workspace stored the settings shows them
        final MarketMapPanel rebuilt = onEdt(() -> {
            final WorkSpaceHandler stored = TraderApp.getViewerSettings().getWorkSpace("MMAP_ID_");
            stored.saveWorkSpace(AbstractWorkSpaceStore.createWorkSpace("ENABLE_MMAP_", "1"));
            stored.saveWorkSpace(AbstractWorkSpaceStore.createWorkSpace("ADRESS_MMAP_", "127.0.0.1"));
            stored.saveWorkSpace(AbstractWorkSpaceStore.createWorkSpace("PORT_MMAP_PORT_", "7410"));
            return new MarketMapPanel();
        });
        assertTrue(onEdt(() -> named(rebuilt, AbstractButton.class, "MMAP_PILOT_CHECKBOX").isSelected()));
        assertEquals(Arrays.asList("127.0.0.1", "7410"), onEdt(() -> Arrays.asList(all(rebuilt, JTextField.class).get(0).getText(),
                all(rebuilt, JTextField.class).get(1).getText())));
        SwingUtilities.invokeLater(() -> {
            viewer.dispose();
            settings.setVisible(false);
        });
    }

    /** What the market-map pilot's library recorded after the first {@code from} bytes of its log. */
    private static String pilotLog(final long from) throws Exception {
        final byte[] all = Files.readAllBytes(PILOT_LOG);
        return new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8);
    }

    /** Clicks the menu item of that command and waits for the window it opens. */
    private static Window open(final String command, final Predicate<Window> opened) throws Exception {
        clickMenu(command);
        return awaitWindow(opened);
    }

    private static <T> T awaitValue(final Callable<T> value) throws Exception {
        final long deadline = System.currentTimeMillis() + 60000;
        T result;
        while ((result = value.call()) == null) {
            assertTrue(System.currentTimeMillis() < deadline, "not in time");
            Thread.sleep(200);
        }
        return result;
    }

    private static AbstractButton button(final Container container, final String text) {
        return first(container, AbstractButton.class, button -> text.equals(button.getText()));
    }

    private static <T extends Component> T named(final Container container, final Class<T> type, final String name) {
        return first(container, type, component -> name.equals(component.getName()));
    }

    private static <T extends Component> T find(final Container container, final Class<T> type) {
        return first(container, type, component -> true);
    }

    private static <T extends Component> List<T> all(final Component component, final Class<T> type) {
        final List<T> found = new ArrayList<>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }


    private static boolean hasMessage(final Component component, final String text) {
        final JOptionPane pane = component instanceof Container ? first(component, JOptionPane.class, p -> true) : null;
        return pane != null && String.valueOf(pane.getMessage()).contains(text);
    }

    @Test
    @Order(5)
    void glProbeFixServerAnswersALogonThatOpensASequenceGap(@TempDir final Path root) throws Exception {
        // GLProbe behind its licence check, its shipped FIX format loaded as ShowProgress loads it
        final String userDir = ProbeWindows.programRoot(root);
        final PrintStream err = System.err;
        final ParseLoadXml load = new ParseLoadXml();
        load.parseMainXml(root.resolve("database").resolve("LOAD_FIX.xml").toString());
        final LoadFIXML format = new LoadFIXML(load.getFormat() + "." + load.getVersion());
        for (final Object name : load.getImportFiles().keySet()) {
            format.loadXML(ProbeWindows.databaseFile(root, name), ((Boolean) load.getImportFiles().get(name)).booleanValue());
        }
        format.getDatabase();
        final FixProbeGui probe = onEdt(() -> {
            final FixProbeGui gui = new FixProbeGui(null);
            gui.createGui();
            return gui;
        });
        final int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        SettingsManager.setProperty("FIX SERVER", "Listen port", Integer.toString(port));
        try {
            onEdt(() -> {
                first(probe, JToggleButton.class, b -> "Sever Mode to simulate a server".equals(b.getToolTipText())).doClick();
                first(probe, JToggleButton.class, b -> "Establish the connection".equals(b.getToolTipText())).doClick();
                return null;
            });
            final Socket peer = awaitValue(() -> {
                try {
                    return new Socket("127.0.0.1", port);
                } catch (final java.io.IOException notYetListening) {
                    return null;
                }
            });
            try {
                peer.setSoTimeout(10000);
                // a peer whose logon carries 3 where the probe expects 1
                final String body = "35=A\u000149=MESSENGER\u000156=GLPROBE\u000134=3\u000152=20240102-10:11:12\u000198=0\u0001108=30\u0001";
                final String logon = "8=FIX.4.2\u00019=" + body.length() + "\u0001" + body;
                int sum = 0;
                for (final byte b : logon.getBytes(StandardCharsets.ISO_8859_1)) {
                    sum += b;
                }
                peer.getOutputStream().write((logon + String.format("10=%03d\u0001", sum % 256)).getBytes(StandardCharsets.ISO_8859_1));
                // the resend request for the gap, then the answer to the logon
                final String resend = fixMessage(peer.getInputStream());
                assertTrue(resend.contains("\u000135=2\u0001") && resend.contains("\u00017=1\u0001") && resend.contains("\u000116=3\u0001"), resend);
                final String answer = fixMessage(peer.getInputStream());
                assertTrue(answer.contains("\u000135=A\u0001") && answer.contains("\u0001108=30\u0001"), answer);
            } finally {
                peer.close();
            }
        } finally {
            SwingUtilities.invokeLater(() -> {
                final JToggleButton connected = first(probe, JToggleButton.class, b -> "Disconnect".equals(b.getToolTipText()));
                if (connected != null) {
                    connected.doClick();
                }
                probe.dispose();
            });
            System.setProperty("user.dir", userDir);
            System.setErr(err);
        }
    }

    /** The next FIX message on the link, up to the separator after its checksum. */
    private static String fixMessage(final InputStream in) throws Exception {
        final StringBuilder message = new StringBuilder();
        int trailer = -1;
        while (trailer == -1 || message.length() < trailer + 8) {
            final int c = in.read();
            assertTrue(c != -1, "closed after " + message);
            message.append((char) c);
            trailer = message.lastIndexOf("\u000110=");
        }
        return message.toString();
    }
}
