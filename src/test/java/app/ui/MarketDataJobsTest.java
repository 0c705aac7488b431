/*
 * Drives the running trading client through its Swing windows as a user would, against the whole
 * system SystemFixture starts, and checks what the market data viewers show. One system and one
 * client serve every test. Tests run by their Order values, not by their place in the file, and
 * later tests reuse windows and rows that earlier ones left, such as the shared viewer's 2027M and
 * 2027U rows and the trade ticker. Swing is touched through onEdt, waits go through await or
 * awaitWindow, and clicks that may open a modal dialog go through clickLater.
 */
package app.ui;

import static app.ui.SystemFixture.await;
import static app.ui.SystemFixture.awaitWindow;
import static app.ui.SystemFixture.button;
import static app.ui.SystemFixture.clickMenu;
import static app.ui.SystemFixture.first;
import static app.ui.SystemFixture.named;
import static app.ui.SystemFixture.onEdt;
import static app.ui.SystemFixture.selectPath;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegBuilder;
import com.obvevex.ostp.clientserver.failover.FailOverConfig;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.price.PriceServiceConfig;
import com.obvevex.ostp.clientserver.price.PriceSnapshot;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.configuration.BaseConfiguration;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.viewers.PriceAlerts.PriceAlert;
import com.obvevex.ostp.frontend.viewers.PriceAlerts.PriceAlertViewer;
import com.obvevex.ostp.frontend.viewers.Settings.AbstractWorkSpaceStore;
import com.obvevex.ostp.frontend.viewers.Settings.LmeContractSelectorPanel;
import com.obvevex.ostp.frontend.viewers.Settings.LmeContractSelectorPrefs;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.glwebtrader.tradeviewer.TradeViewerWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import javafx.embed.swing.JFXPanel;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Market data and its viewers against the whole system (SystemFixture), each opened as its user
 * opens it in the running client, with the prices the back-end stand-in's PriceService computes
 * (FESX ticks by 1 around 5120, bid and ask a tick either side of the last): the subscriptions of
 * the price feed, the instrument viewer, the dictionary selector, the depth
 * viewer, the trade ticker, the calendar-spread matrix and the price alerts, the
 * carry matrix, the viewer's colours, the LME contract selector and a position's prices. One client
 * for the class: the tests run in order on it, the price feed before any other view subscribes FESX.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MarketDataJobsTest {

    /**
     * The contract the FESX tests quote and trade. The instrument viewer lists it under the
     * maturity row 2027M.
     */
    private static final GLContract FESX_M27 = GLContract.parseGLContract("30.0.4.0", "FESXM27");
    /**
     * Matches the first signed decimal in a cell's text, such as 5119 in " 5119 " or -1.5. Only
     * the first run of digits counts.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    /**
     * The whole system, started once for the class. startClient makes the single client on it.
     */
    private static SystemFixture system;
    /**
     * The one client every test drives. The trade ticker and position tests use its main frame's
     * menu bar and its gateway directly.
     */
    private static TraderApp app;
    /** The instrument viewer the first test opens, with a custom tab. */
    private static InstrumentViewerFrame viewer;
    /** The Bund matrix that keeps its dictionary updates. */
    private static StrategyViewPanel bundMatrix;

    /**
     * The client is started from the system, so the system must be up first.
     */
    @BeforeAll
    static void startSystem() throws Exception {
        system = SystemFixture.start();
        app = system.startClient("trader01", "SessionIndex-marketdata");
    }

    @AfterAll
    static void stopSystem() throws Exception {
        // system stays null when SystemFixture.start threw, and then there is nothing to close.
        if (system != null) {
            system.close();
        }
    }

    /**
     * Runs first. It checks the LME selector's January 2027 prompt, then picks the same prompt
     * from a viewer's calendar dialog. Last, it checks that workspaces save and restore the
     * selector window according to whether it was open when saved.
     */
    @Test
    @Order(0)
    void theLmeSelectorShowsTheMetalsPromptsHandsOneToTheViewerAndComesBackWithItsWorkspace() throws Exception {
        final Window selector = openFromMenu("LME Contract Selector", window -> window instanceof LmeContractSelectorFrame);
        // the metal, and in January 2027 its prompt of the 20th, the month's third Wednesday
        final DayCell prompt = onEdt(() -> {
            // The selector's instrument combo starts on CA. Year and month are set on their combos
            // directly, then prompt finds the showing cell of 20 January 2027 or fails with an
            // AssertionError.
            assertEquals("CA", String.valueOf(((JComboBox) named(selector, "LME_INSTRUMENT_COMBO")).getSelectedItem()));
            ((JComboBox) named(selector, "LME_YEAR_COMBOBOX")).setSelectedItem(2027);
            ((JComboBox) named(selector, "LME_MONTH_COMBOBOX")).setSelectedItem(MonthName.JANUARY);
            return prompt(selector);
        });
        // The prompt's category is checked through the cell's background, compared with the colour
        // of PromptCategory.MONTHLY.
        assertEquals(PromptCategory.MONTHLY.getColor(), prompt.getBackground());

        // a viewer's Add Contract - Calendar: the selector, whose prompt goes to the viewer
        final InstrumentViewerFrame metals = (InstrumentViewerFrame) openFromMenu("CMD_ADD_INSTRUMENT_VIEWER",
                window -> window instanceof InstrumentViewerFrame);
        // click compares the whole button text, so this presses the showing button labelled
        // exactly ustom before the viewer's menu bar item is used.
        onEdt(() -> click(metals, "ustom"));
        // The item opens a modal dialog, so it is clicked through invokeLater. A doClick made
        // inside onEdt would block until the dialog closed.
        clickLater(onEdt(() -> menuItem(metals, "Add Contract - Calendar")));
        // The calendar dialog is recognised by a title that starts with the selector's name,
        // matched by prefix only.
        final Window dialog = awaitWindow(window -> window instanceof Dialog && ((Dialog) window).getTitle().startsWith("LME Contract Selector"));
        onEdt(() -> {
            final DayCell cell = prompt(dialog);
            // Only a left press is dispatched, with click count 1, two pixels inside the cell. No
            // release or click event follows it.
            cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false,
                    MouseEvent.BUTTON1));
            return null;
        });
        // The chosen prompt reaches the viewer as a contract row whose maturity header is 2027F,
        // and await retries until that row appears.
        await(() -> row(metals, "2027F") >= 0);

        // closed, it is left out of a workspace saved then; opened again, it is saved with one and
        // comes back with it (saved before the other jobs' windows make them large)
        close(selector);
        // Saved while the selector is closed, the workspace named No LME must leave it out.
        workspace("Save As Workspace", "No LME");
        // Reopening must give back the very same window object. openFromMenu drops hidden windows
        // from its snapshot, so the hidden selector counts as opened when it is shown again.
        openFromMenu("LME Contract Selector", window -> window == selector);
        // opened again after the viewer's calendar, it has its day cells back
        assertTrue(onEdt(() -> all(selector, DayCell.class).stream().anyMatch(Component::isShowing)));
        // Saved with the selector open, the workspace named LME includes it.
        workspace("Save As Workspace", "LME");
        // Closing the selector first means only the workspace can bring it back.
        close(selector);
        workspace("Open workspace", "LME");
        awaitWindow(window -> window instanceof LmeContractSelectorFrame);
        // the other comes back without it, as its restored viewer shows
        final Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
        // The snapshot keeps hidden windows too, so only a viewer created by opening No LME
        // satisfies the next wait. That viewer's appearance shows the workspace has been applied
        // before the selector is checked.
        workspace("Open workspace", "No LME");
        awaitWindow(window -> window instanceof InstrumentViewerFrame && !before.contains(window));
        // After No LME is restored, the selector it does not list is no longer showing.
        assertFalse(onEdt(selector::isShowing));
    }

    /**
     * Opens the instrument viewer that later tests share and stores it in viewer. It adds FESXM27
     * through the viewer's contract action and waits for two different quotes.
     */
    @Test
    @Order(1)
    void instrumentViewerFromTheMenuShowsTheMovingPricesOfAContractAddedToIt() throws Exception {
        viewer = (InstrumentViewerFrame) openFromMenu("CMD_ADD_INSTRUMENT_VIEWER", window -> window instanceof InstrumentViewerFrame);
        // Presses the showing button labelled ustom, as the LME test did before adding a contract.
        onEdt(() -> click(viewer, "ustom"));
        // The contract is looked up in the static data by its GLContract. Its tree node carries
        // the live prices that later tests read.
        final Contract contract = StaticDataProviderHolder.getInstance().getContract(FESX_M27);
        // the viewer's contract action, which the dictionary and drops hand their contracts to
        assertTrue(onEdt(() -> viewer.viewer.handleContract(contract)));

        // awaitQuote returns the last price of the first quote whose bid, ask and last fit the
        // expected shape.
        final double last = awaitQuote(viewer, "2027M");
        // Each poll calls awaitQuote, which itself waits for a well-formed quote, so a
        // half-updated row never counts as a change of the last price.
        await(() -> awaitQuote(viewer, "2027M") != last);
    }

    /**
     * Removing FESXM27 from the viewer must clear its tree node's last price and keep it clear.
     * Added again, it must show the price close to where it was left.
     */
    @Test
    @Order(2)
    void aSubscriptionGetsPricesAndAnUnsubscribeStopsThem() throws Exception {
        final Contract contract = StaticDataProviderHolder.getInstance().getContract(FESX_M27);
        // Waits for a well-formed quote first, so Day Vol is read from a settled row.
        awaitQuote(viewer, "2027M");
        // Day Vol is read as a count of moves. The cell must hold a number, and intValue drops any
        // fraction.
        final int moves = onEdt(() -> number(cell(viewer, "2027M", "Day Vol")).intValue());

        // Selects the 2027M row alone and right clicks it. Remove Contract opens a modal
        // confirmation, hence clickLater.
        rightClickRow(viewer, row(viewer, "2027M"));
        clickLater(popupItem("Remove Contract"));
        // Yes in the Delete Contracts dialog confirms the removal.
        final Dialog confirm = (Dialog) awaitWindow(window -> window instanceof Dialog && "Delete Contracts".equals(((Dialog) window).getTitle()));
        onEdt(() -> click(confirm, "Yes"));
        // Both conditions must hold together: the row is gone and the tree node has no last price.
        await(() -> row(viewer, "2027M") < 0 && contract.getTreeNode().getLastPrice() == null);

        // while nobody is subscribed the stand-in does not move it: subscribed again, it is where
        // it was left (a beat may have been under way)
        Thread.sleep(3 * 500);
        // The last price is still null after 1.5 seconds without a subscriber.
        assertNull(contract.getTreeNode().getLastPrice());
        // Subscribes again through the same contract action the previous test used.
        onEdt(() -> viewer.viewer.handleContract(contract));
        awaitQuote(viewer, "2027M");
        final int resumed = onEdt(() -> number(cell(viewer, "2027M", "Day Vol")).intValue());
        // With 40 moves before, a resumed count of 41 or 42 passes and 43 fails, so at most two
        // moves happened across the pause.
        assertTrue(resumed - moves <= 2, moves + " moves before, " + resumed + " after");
    }

    /**
     * Sends FESXU27 from the dictionary selector to the shared viewer and waits until its 2027U
     * row quotes.
     */
    @Test
    @Order(3)
    void aContractChosenInTheDictionaryReachesTheViewer() throws Exception {
        final DictionarySelectorViewer dictionary = (DictionarySelectorViewer) openFromMenu("Dictionary Selector",
                window -> window instanceof DictionarySelectorViewer);
        // The selector panel holds both the view combo and the exchange tree used below.
        final TreeContext selector = dictionary.getSelectorPanel();
        onEdt(() -> {
            // the view: the instrument viewer the contracts go to
            final JComboBox views = selector.viewComboBox;
            // Each combo entry is an ActionEntry. The entry whose action is the shared viewer's
            // contract action is selected, so Select sends contracts there. The loop does not stop
            // at a match, so the last match wins.
            for (int i = 0; i < views.getItemCount(); i++) {
                if (((ActionEntry) views.getItemAt(i)).getAction() == viewer.viewer) {
                    views.setSelectedIndex(i);
                }
            }
            return null;
        });
        // the exchange and instrument load their children as they are opened
        await(() -> onEdt(() -> selectPath(selector.getMainTree(), "EUREX", "Euro Stoxx 50 Index Future", "Future")));
        // Any table of the dictionary may list the contracts. The first row whose column 0 reads
        // FESXU27 is selected, and the wait repeats until the list has loaded.
        await(() -> onEdt(() -> {
            for (JTable table : all(dictionary, JTable.class)) {
                for (int row = 0; row < table.getRowCount(); row++) {
                    if ("FESXU27".equals(String.valueOf(table.getValueAt(row, 0)))) {
                        table.setRowSelectionInterval(row, row);
                        return true;
                    }
                }
            }
            return false;
        }));
        // Select hands the selected contract to the view chosen above.
        onEdt(() -> click(dictionary, "Select"));

        // The viewer must get a 2027U row quoted in the same shape as 2027M.
        awaitQuote(viewer, "2027U");
    }

    /**
     * Opens the depth viewer from the 2027M row's Contract Details item. It checks the five depth
     * levels and the direction of the best bid's arrow.
     */
    @Test
    @Order(4)
    void contractDetailsOpensTheDepthViewerWithTheStandInsDepth() throws Exception {
        // The snapshot keeps hidden windows too, so a DepthViewer kept hidden from before would
        // not count. Only a newly made one does.
        final Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
        rightClickRow(viewer, row(viewer, "2027M"));
        clickLater(popupItem("Contract Details"));
        final DepthViewer depth = (DepthViewer) awaitWindow(window -> window instanceof DepthViewer && !before.contains(window));

        // five levels a tick apart, ten lots more each level down, around the contract's quote
        await(() -> onEdt(() -> {
            final JTable table = depth.getDepthTable();
            final List<Double> levels = new ArrayList<>();
            // Each of the first five rows needs a bid and an ask, with volumes of 10 times its
            // level. Row 0 has 10 lots a side and row 4 has 50.
            for (int row = 0; row < 5; row++) {
                final Double bid = number(value(table, row, "Bid"));
                final Double ask = number(value(table, row, "Ask"));
                if (bid == null || ask == null || !is(number(value(table, row, "BVol")), 10 * (row + 1))
                        || !is(number(value(table, row, "AVol")), 10 * (row + 1))) {
                    return false;
                }
                // levels stores bid then ask for each row, so index 2*row is that row's bid and
                // 2*row+1 is its ask.
                levels.add(bid);
                levels.add(ask);
            }
            // Each deeper level is one tick further out. With a best bid of 5119 and a best ask of
            // 5121, row 3 must read 5116 and 5124.
            for (int row = 1; row < 5; row++) {
                if (!is(levels.get(2 * row), levels.get(0) - row) || !is(levels.get(2 * row + 1), levels.get(1) + row)) {
                    return false;
                }
            }
            // The best spread is two ticks and the sixth row has no bid. An empty cell reads as
            // the text null, which number turns into null.
            return levels.get(1) - levels.get(0) == 2 && number(value(table, 5, "Bid")) == null;
        }));

        // the best bid's arrow points the way it moved
        final AtomicReference<Double> seen = new AtomicReference<>();
        // seen keeps the bid from the previous poll. A poll succeeds only when the bid differs
        // from it, and then the icon must be the up arrow for a rise and the down arrow for a
        // fall.
        await(() -> onEdt(() -> {
            final JTable table = depth.getDepthTable();
            // The raw CellValue is read from the model, at the model index of the Bid column,
            // because value only yields text and the icon is needed.
            final CellValue best = (CellValue) table.getModel().getValueAt(0, table.getColumn("Bid").getModelIndex());
            final Double bid = number(best.getText());
            final Double last = seen.getAndSet(bid);
            if (last == null || bid == null || last.equals(bid)) {
                return false;
            }
            assertEquals(bid > last ? UiResources.getUpArrowIcon() : UiResources.getDownArrowIcon(), best.getIcon());
            return true;
        }));
    }

    /**
     * Opens a new trade ticker from the Trade Ticker submenu, adds FESXM27 to it from the viewer's
     * contract menu, and checks the trades it lists.
     */
    @Test
    @Order(5)
    void theTradeTickerFromItsMenuListsTheTradesOfTheFeed() throws Exception {
        final JMenu tickers = onEdt(() -> {
            // The submenu is searched for in the menu at index 1 of the main frame's menu bar. The
            // result is null if it is absent, and the assertion below reports that.
            final JMenu viewers = app.getMainFrame().getJMenuBar().getMenu(1);
            for (int i = 0; i < viewers.getItemCount(); i++) {
                if (viewers.getItem(i) instanceof JMenu && "Trade Ticker".equals(viewers.getItem(i).getText())) {
                    return (JMenu) viewers.getItem(i);
                }
            }
            return null;
        });
        assertNotNull(tickers);
        final Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
        // The first item of the submenu makes a new ticker. The snapshot, hidden windows included,
        // picks out the window that item creates.
        clickLater(onEdt(() -> tickers.getItem(0)));
        final ManagedWindow ticker = (ManagedWindow) awaitWindow(window -> window instanceof ManagedWindow && !before.contains(window));
        // The new ticker's title must equal the submenu's last item.
        assertEquals(ticker.getTitle(), onEdt(() -> tickers.getItem(tickers.getItemCount() - 1).getText()));

        // the instrument viewer's contract menu offers the open ticker
        rightClickRow(viewer, row(viewer, "2027M"));
        final JPopupMenu menu = popup();
        // The item to use carries the ticker's title and sits in the popup of the JMenu labelled
        // Add to Trade Ticker. Both conditions are checked.
        final JMenuItem addTo = onEdt(() -> {
            for (JMenuItem item : all(menu, JMenuItem.class)) {
                if (ticker.getTitle().equals(item.getText()) && item.getParent() instanceof JPopupMenu
                        && ((JPopupMenu) item.getParent()).getInvoker() instanceof JMenu
                        && "Add to Trade Ticker".equals(((JMenu) ((JPopupMenu) item.getParent()).getInvoker()).getText())) {
                    return item;
                }
            }
            return null;
        });
        assertNotNull(addTo);
        // The contract menu is hidden before its item is clicked later on the event thread.
        onEdt(() -> {
            menu.setVisible(false);
            return null;
        });
        clickLater(addTo);

        // The trade table sits in the TradeViewerWindow panel of the managed window.
        final JTable trades = onEdt(() -> ((TradeViewerWindow) ticker.getPanel()).getPanel().getTradeTable());
        // Waits for at least three trades, then checks only the first three rows.
        await(() -> onEdt(() -> trades.getRowCount() >= 3));
        onEdt(() -> {
            for (int row = 0; row < 3; row++) {
                // Each trade has FESX under the column headed 1000139, one lot, and a price within
                // 5 of 5120. That is the same bound awaitQuote puts on the last price.
                assertEquals("FESX", value(trades, row, "1000139"));
                assertEquals("1", value(trades, row, "Vol"));
                final double price = number(value(trades, row, "Price"));
                assertTrue(price >= 5115 && price <= 5125, String.valueOf(price));
            }
            return null;
        });
    }

    /**
     * A second viewer's Matrix tab on EUREX's Euro Stoxx 50 future shows the calendar spread's
     * prices. The spread's right click menu opens the Price Alert Viewer.
     */
    @Test
    @Order(6)
    void theCalendarSpreadMatrixShowsTheSpreadsPricesAndOpensThePriceAlerts() throws Exception {
        // Any newly shown InstrumentViewerFrame other than the shared viewer.
        final InstrumentViewerFrame frame = (InstrumentViewerFrame) openFromMenu("CMD_ADD_INSTRUMENT_VIEWER",
                window -> window instanceof InstrumentViewerFrame && window != viewer);
        onEdt(() -> click(frame, "Matrix"));
        final StrategyViewPanel panel = onEdt(() -> all(frame, StrategyViewPanel.class).get(0));
        // Combo 0 picks the exchange and combo 1 the instrument. choose retries until each list
        // holds that item.
        choose(frame, 0, "EUREX");
        choose(frame, 1, "Euro Stoxx 50 Index Future");
        // Waits until the matrix exists and its table is showing before reading cells.
        await(() -> onEdt(() -> panel.getMatrix() != null && panel.getMatrix().getMatrixTable().isShowing()));

        // the JUN27/MAR27 calendar spread: its price is its legs' difference, each leg within
        // five ticks of 5120; bid and ask a tick either side
        final StrategyMatrix matrix = panel.getMatrix();
        // Row 1 of the matrix holds the spread: column 1 is its bid, column 2 its ask, and column
        // 0 must read 10.
        await(() -> onEdt(() -> {
            final JTable table = matrix.getMatrixTable();
            final Double bid = number(String.valueOf(table.getValueAt(1, 1)));
            final Double ask = number(String.valueOf(table.getValueAt(1, 2)));
            // With each leg between 5115 and 5125, the difference lies in -10..10 and the bid is
            // one below it. For a difference of 3, bid 2 and ask 4 pass, since ask - bid is 2 and
            // |2 + 1| is 3.
            return bid != null && ask != null && ask - bid == 2 && Math.abs(bid + 1) <= 10
                    && "10".equals(String.valueOf(table.getValueAt(1, 0)).trim());
        }));
        // The contract source is read right after selecting cell (1, 1) in the same event thread
        // task, so it reflects that selection.
        assertEquals("FESXH27-M27", onEdt(() -> {
            matrix.getMatrixTable().changeSelection(1, 1, false, false);
            return matrix.getContractSource().getGlContract().getMnemo();
        }));

        // Only showing windows are recorded, so a Price Alert Viewer kept hidden from before still
        // counts when it is shown.
        final Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
        before.removeIf(window -> !window.isShowing());
        onEdt(() -> {
            final JTable table = matrix.getMatrixTable();
            final Rectangle cell = table.getCellRect(1, 1, true);
            // The cell's menu is opened by a right button release flagged as popup trigger. No
            // press is sent.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        // The Price Alert Viewer item is clicked later, and the window it shows is awaited.
        clickLater(popupItem("Price Alert Viewer"));
        final Window alerts = awaitWindow(window -> window instanceof PriceAlertViewer && !before.contains(window));
        onEdt(() -> {
            // Hidden again so that the next test's openFromMenu, which ignores hidden windows,
            // accepts this same window when its menu shows it.
            alerts.setVisible(false);
            return null;
        });
    }

    /**
     * Adds FESXU27 to the Price Alert Viewer through its contract search. It sets a bid target one
     * tick above a just-fallen bid, starts monitoring, and checks the alert fires once.
     */
    @Test
    @Order(7)
    void aPriceAlertSetOnAContractFiresOnceWhenThePriceCrossesIt() throws Exception {
        final PriceAlertViewer alerts = (PriceAlertViewer) openFromMenu("Price Alert Viewer", window -> window instanceof PriceAlertViewer);
        // The add item is found by its action command ADD_GL_CONTRACT among all menu items of the
        // viewer, those inside menus included.
        final JMenuItem add = onEdt(() -> {
            for (JMenuItem item : all(alerts, JMenuItem.class)) {
                if ("ADD_GL_CONTRACT".equals(item.getActionCommand())) {
                    return item;
                }
            }
            return null;
        });
        // Opens the modal Select Contract search, so it is clicked later.
        clickLater(add);
        final Dialog search = (Dialog) awaitWindow(window -> window instanceof Dialog && "Select Contract".equals(((Dialog) window).getTitle()));
        // a symbol static data does not know is refused and the search stays open
        enterContract(search, "EUREX", "FESXZ99");
        // The Error dialog's JOptionPane carries the message naming the refused symbol.
        final Dialog unknown = (Dialog) awaitWindow(window -> window instanceof Dialog && "Error".equals(((Dialog) window).getTitle()));
        assertEquals("Unknown symbol: FESXZ99", onEdt(() -> String.valueOf(all(unknown, JOptionPane.class).get(0).getMessage())));
        // OK closes only the error dialog. The search must still be showing for the second try.
        onEdt(() -> click(unknown, "OK"));
        assertTrue(search.isShowing());
        enterContract(search, "EUREX", "FESXU27");
        // Exactly one alert row appears once a known symbol is accepted.
        await(() -> onEdt(() -> alerts.getModel().getRowCount() == 1));
        final PriceAlert alert = alerts.getModel().getAlert(0);
        assertEquals("FESXU27", alert.getContract().getMnemo());
        // Waits until the monitored contract's tree node has a bid, so that a fall can be measured
        // next.
        await(() -> alert.getMonitoredContract().getTreeNode().getBidPrice() != null);

        // a target a tick above the bid just after it fell (so a bid the feed has shown), entered in
        // its cell, watched from Start
        final AtomicReference<Double> seen = new AtomicReference<>();
        // Each poll swaps in the current bid and succeeds when it is lower than the previous
        // poll's. For example, 5120 then 5119 stops with seen holding 5119, so the target becomes
        // 5120.
        await(() -> {
            final Double bid = alert.getMonitoredContract().getTreeNode().getBidPrice();
            final Double last = seen.getAndSet(bid);
            return last != null && bid < last;
        });
        onEdt(() -> {
            // seen holds the bid read right after the fall, so the target is one tick above a
            // price the feed has shown.
            final double target = seen.get() + 1;
            alert.getTargetSpinner().getPriceModel().setAmount(target);
            // Column 3 takes the target spinner itself as its value, not a number.
            alerts.getTable().setValueAt(alert.getTargetSpinner(), 0, 3);
            // clicks on the Monitor cell's button: Start, Stop, Start
            leftClick(alerts.getTable(), 0, 6);
            assertTrue(alert.isMonitoring());
            leftClick(alerts.getTable(), 0, 6);
            assertFalse(alert.isMonitoring());
            leftClick(alerts.getTable(), 0, 6);
            return null;
        });
        assertTrue(alert.isMonitoring());
        // With this target above the current bid, getComparison must return 0.
        assertEquals(0, alert.getComparison());

        // The fired alert is recognised by its dialog's title.
        final Predicate<Window> reached = window -> window instanceof Dialog && "Price Alert - Bid price reached".equals(((Dialog) window).getTitle());
        awaitWindow(reached);
        // Once reached, the alert is no longer monitoring, its button reads Start again, and its
        // status cell in column 5 reads Reached.
        assertTrue(alert.isReached());
        assertFalse(alert.isMonitoring());
        assertEquals("Start", alert.getToggleButton().getText());
        assertEquals("Reached", onEdt(() -> ((CellValue) alerts.getTable().getModel().getValueAt(0, 5)).getText()));
        // The price that fired the alert is at or above the target.
        assertTrue(alert.getCurrentPrice() >= alert.getTargetPrice());

        // the price goes on crossing the target; the alert stays fired once
        final double bid = alert.getMonitoredContract().getTreeNode().getBidPrice();
        // Waits until the feed gives a bid different from the one read right after the alert
        // fired.
        await(() -> alert.getMonitoredContract().getTreeNode().getBidPrice() != bid);
        // After two more seconds of moving prices, exactly one showing dialog may carry the
        // reached title.
        Thread.sleep(4 * 500);
        assertEquals(1, Arrays.stream(Window.getWindows()).filter(window -> window.isShowing() && reached.test(window)).count());
    }

    /**
     * A matrix on COMEX's Gold future is a CarrySpreadTable, and its carry row shows a bid and an
     * ask two ticks apart.
     */
    @Test
    @Order(8)
    void theCarryMatrixOfAComexFutureShowsItsCarrysPrices() throws Exception {
        final StrategyViewPanel panel = openMatrix("COMEX", "Gold Future");
        // The matrix type depends on the instrument chosen; for this one it must be a
        // CarrySpreadTable.
        assertTrue(panel.getMatrix() instanceof CarrySpreadTable);
        // the MAR27/JUN27 carry: bid and ask a tick (0.1) either side of its legs' difference
        await(() -> onEdt(() -> {
            final JTable table = panel.getMatrix().getMatrixTable();
            final Double bid = number(String.valueOf(table.getValueAt(1, 1)));
            final Double ask = number(String.valueOf(table.getValueAt(1, 2)));
            // 0.2 is two ticks of 0.1. Differences of decimals are inexact in binary doubles (0.3
            // - 0.1 gives 0.19999999999999998), so the check uses a 1e-9 tolerance instead of ==.
            return bid != null && ask != null && Math.abs(ask - bid - 0.2) < 1e-9;
        }));
    }

    /**
     * Opens two matrices on the Euro Bund future and closes the second. The first, kept in
     * bundMatrix, must still get the new contract the static data broadcasts.
     */
    @Test
    @Order(9)
    void aSecondMatrixClosedOnAnInstrumentLeavesTheFirstItsDictionaryUpdates() throws Exception {
        bundMatrix = openMatrix("EUREX", "Euro Bund Future");
        // Only the second panel's window is kept. A WINDOW_CLOSING event closes it as the window's
        // close button would.
        final Window second = SwingUtilities.getWindowAncestor(openMatrix("EUREX", "Euro Bund Future"));
        onEdt(() -> {
            second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        // Polls from the test thread until that window is hidden.
        await(() -> !second.isShowing());

        // a Bund calendar saved through the static data, as the client saves a combo: the
        // broadcaster brings it to the first matrix, which shows its prices
        final ContractRepository2 contracts = StaticDataProviderHolder.getInstance().getContractLoader();
        // The two outright legs are looked up in the contract loader, and their details fill the
        // spread's fields.
        final GLContractInfo front = contracts.getContractInfo(GLContract.parseGLContract("30.0.4.0", "FGBLH27"));
        final GLContractInfo back = contracts.getContractInfo(GLContract.parseGLContract("30.0.4.0", "FGBLM27"));
        // The spread's own GLContract, parsed from its prefix string and mnemonic.
        final GLContract spread = GLContract.parseGLContract("30.0.19.0", "FGBLH27-M27");
        // The spread copies exchange, instrument, maturity, lot and tick details from the front
        // leg, is typed as a calendar with 2 decimals, buys the front leg as leg 1 and sells the
        // back leg as leg 2.
        StaticDataProviderHolder.getInstance().saveContracts(new GLContractInfo[] { new GLContractInfoBuilder().withContract(spread)
                .withLicsym(front.getExchangeLicsym()).withExchange(ObvevexExchange.EUREX).withExchangeCode("EUREX").withInstrumentCode("FGBL")
                .withInstrumentDescription(front.getInstrument()).withMaturity(front.getFullMaturity()).withTradeType(TradeType.TT_CALENDAR)
                .withStrategyName(TradeType.TT_CALENDAR.getCode()).withLotSize(front.getLotSize()).withTickSize(front.getTickSize())
                .withTickSizeId(front.getTickSizeId()).withTickValue(front.getTickValue()).withNDecimal(2).withTradeCurrency(front.getTradeCurrency())
                .withLegs(new GLContractInfoLeg[] { leg(spread, front, BuySell.BS_BUY, 1), leg(spread, back, BuySell.BS_SELL, 2) }).build() });
        // The first matrix shows a number in cell (1, 1) once it holds the spread and its prices.
        await(() -> onEdt(() -> number(String.valueOf(bundMatrix.getMatrix().getMatrixTable().getValueAt(1, 1))) != null));
    }

    /**
     * Picks a magenta background for the Best Bid Price column in the settings of the viewer
     * holding bundMatrix. It then waits for the matrix bid cell to take that colour, so it relies
     * on the test before it.
     */
    @Test
    @Order(10)
    void aBidBackgroundChosenInTheViewersSettingsShowsInItsMatrix() throws Exception {
        // Grid, View Settings: the viewer's page of the settings window, its General Settings
        final InstrumentViewerFrame frame = (InstrumentViewerFrame) SwingUtilities.getWindowAncestor(bundMatrix);
        // The viewer is the frame holding bundMatrix. Its View Settings item opens a window, so it
        // is clicked later.
        clickLater(onEdt(() -> menuItem(frame, "View Settings")));
        final AtomicReference<JTabbedPane> tabs = new AtomicReference<>();
        // Searches every window for the showing settings tab pane by its component name. The last
        // match found is kept.
        await(() -> onEdt(() -> {
            for (final Window window : Window.getWindows()) {
                for (final JTabbedPane pane : all(window, JTabbedPane.class)) {
                    if (pane.isShowing() && "MW_PREF_VIEW_SETTINGS_TABBED_PANE".equals(pane.getName())) {
                        tabs.set(pane);
                    }
                }
            }
            return tabs.get() != null;
        }));
        // its Table Column Colours: Best Bid Price, Enable Custom Colours, Background
        final ColourRowPanel colours = onEdt(() -> {
            // The first ColourRowPanel of the General Settings tab holds the column colour rows.
            // Its row combo is moved to Best Bid Price by each entry's CellStyle value.
            tabs.get().setSelectedIndex(tabs.get().indexOfTab("General Settings"));
            final ColourRowPanel rows = all(tabs.get().getSelectedComponent(), ColourRowPanel.class).get(0);
            for (int i = 0; i < rows.rowCombo.getItemCount(); i++) {
                if ("Best Bid Price".equals(((CellStyle) rows.rowCombo.getItemAt(i)).getValue())) {
                    rows.rowCombo.setSelectedIndex(i);
                }
            }
            // click returns false when no showing button has that text, which fails the test here.
            assertTrue(click(rows.selectedPanel, "Enable Custom Colours"));
            return rows;
        });
        // Background opens a modal colour chooser whose title ends with Background Colour.
        clickLater(onEdt(() -> button(colours.selectedPanel, "Background")));
        final Dialog chooser = (Dialog) awaitWindow(window -> window instanceof Dialog && ((Dialog) window).getTitle().endsWith("Background Colour"));
        onEdt(() -> {
            // The chooser's colour is set directly, then OK confirms it.
            all(chooser, JColorChooser.class).get(0).setColor(Color.MAGENTA);
            return click(chooser, "OK");
        });
        // Cell (1, 1) is read as a CellValue so that its background can be compared.
        await(() -> onEdt(() -> Color.MAGENTA.equals(((CellValue) bundMatrix.getMatrix().getMatrixTable().getValueAt(1, 1)).getBackground())));
    }

    /** A position's contract quoted on one side, before any trade, updates without an exception. */
    @Test
    @Order(11)
    void aPositionsContractQuotedOnOneSideOnlyUpdatesWithoutAnException() throws Exception {
        // 2 lots of FESXM27 bought, acknowledged and filled: a position, which shows the last price
        final OrderInfo sent = SystemFixture.limitOrder(FESX_M27, BuySell.BS_BUY, 2, 5100);
        // The order is sent straight through the client's gateway.
        app.getGateway().sendOrder(sent);
        final AtomicReference<OrderNode> order = new AtomicReference<>();
        // Looks through the session's orders for a FESXM27 node whose label differs from the sent
        // order's clientAppliId. forEach keeps the last such node.
        await(() -> onEdt(() -> {
            ((List<?>) app.getTableModel().getSession().getReadOnlyOrders()).stream().map(OrderNode.class::cast)
                    .filter(node -> FESX_M27.equals(node.getGlContract()) && !sent.clientAppliId.equals(node.getLabel())).forEach(order::set);
            return order.get() != null;
        }));
        // Fills the found order for its full 2 lots at 5100.
        app.getGateway().sendFills(order.get().getOrderInfo(), new FillInfo[] { SystemFixture.fill(order.get(), 2, 5100) });
        final Window positions = openFromMenu("Positions", window -> window instanceof PositionsWindow);
        // Expand all is clicked later, so the rows may take a moment to appear. The wait below
        // covers that.
        clickLater(onEdt(() -> button(positions, "Expand all")));
        final JTable table = onEdt(() -> all(positions, JTable.class).get(0));
        // Any row with a Last Traded value shows the position is priced.
        await(() -> onEdt(() -> IntStream.range(0, table.getRowCount()).anyMatch(row -> !value(table, row, "Last Traded").isEmpty())));

        // the price feed's update of a bid alone, without an ask or a last trade (the next beat
        // quotes both sides again)
        final List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // The current default handler is saved and a collecting one installed, so an exception
        // thrown on another thread, such as the event thread, is recorded.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> thrown.add(failure));
        // A snapshot with only a bid set; its ask and last are left unset.
        final PriceSnapshot bidOnly = new PriceSnapshot();
        bidOnly.setBidPrice(5119.0);
        onEdt(() -> {
            // Handed straight to the contract's tree node on the event thread.
            StaticDataProviderHolder.getInstance().getContract(FESX_M27).getTreeNode().onPriceUpdate(bidOnly);
            return null;
        });
        // once its listeners have had it
        onEdt(() -> null);
        // The saved handler is restored before the assertion, so a failing assertion does not
        // leave the collector installed for later tests.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Compared with an empty list so that a failure prints the collected exceptions.
        assertEquals(Collections.emptyList(), thrown);
    }

    /** The day cell showing the LME prompt of 20 January 2027. */
    private static DayCell prompt(final Component selector) throws Exception {
        // The date is given as year, month and day digits. Cells that are not showing are skipped.
        final TradeDate date = new TradeDate("20270120");
        for (final DayCell cell : all(selector, DayCell.class)) {
            if (cell.isShowing() && date.equals(cell.getDate())) {
                return cell;
            }
        }
        // An AssertionError rather than null, so a missing prompt fails at this spot.
        throw new AssertionError("no prompt cell");
    }

    /** A viewer from the menu with its matrix tab on the instrument of the exchange, once the matrix shows. */
    private static StrategyViewPanel openMatrix(final String exchange, final String instrument) throws Exception {
        // Any newly shown viewer frame. openFromMenu's snapshot keeps viewers that are already
        // showing out.
        final InstrumentViewerFrame frame = (InstrumentViewerFrame) openFromMenu("CMD_ADD_INSTRUMENT_VIEWER",
                window -> window instanceof InstrumentViewerFrame);
        onEdt(() -> click(frame, "Matrix"));
        final StrategyViewPanel panel = onEdt(() -> all(frame, StrategyViewPanel.class).get(0));
        choose(frame, 0, exchange);
        choose(frame, 1, instrument);
        // Returns only once the matrix table is showing, so callers can read its cells straight
        // away.
        await(() -> onEdt(() -> panel.getMatrix() != null && panel.getMatrix().getMatrixTable().isShowing()));
        return panel;
    }

    /**
     * Builds one leg under the parent contract, always with ratio 1 and quantity divisor 1. number
     * is the leg's position in the spread.
     */
    private static GLContractInfoLeg leg(final GLContract parent, final GLContractInfo leg, final BuySell side, final int number) {
        return new GLContractInfoLegBuilder().withParentGLContract(parent).withGlContract(leg.getGlContract()).withBuySell(side).withRatio(1)
                .withLegNumber(number).withQuantityDivisor(1).build();
    }

    /** The item of that text in the window's menu bar. */
    private static JMenuItem menuItem(final JFrame frame, final String text) {
        // all walks into each JMenu's own items, so items inside the bar's menus are found. The
        // first item with that exact text wins.
        for (final JMenuItem item : all(frame.getJMenuBar(), JMenuItem.class)) {
            if (text.equals(item.getText())) {
                return item;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Clicks the main menu command and answers its workspace name dialog with the name. */
    private static void workspace(final String command, final String name) throws Exception {
        // Save As Workspace and Open workspace both ask for the name in a WorkspaceNameDialog.
        clickMenu(command);
        final Window dialog = awaitWindow(window -> window instanceof WorkspaceNameDialog);
        onEdt(() -> {
            // The name is typed into the editor of the dialog's first combo, so a new name can be
            // given as well as an existing one.
            all(dialog, JComboBox.class).get(0).getEditor().setItem(name);
            return null;
        });
        // OK is clicked later, and the test goes on only once the dialog is hidden.
        clickLater(onEdt(() -> button(dialog, "OK")));
        await(() -> !dialog.isShowing());
    }

    /** A left click on the cell as the mouse gives it: press, release and click. */
    private static void leftClick(final JTable table, final int row, final int column) {
        // Aims two pixels inside the cell's top-left corner, with no modifiers and a click count
        // of 1. It runs on the calling thread, so callers use it inside onEdt.
        final Rectangle cell = table.getCellRect(row, column, true);
        for (final int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
            table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
        }
    }

    /** Enters the exchange and symbol in the contract search and presses OK. */
    private static void enterContract(final Dialog search, final String exchange, final String symbol) throws Exception {
        clickLater(onEdt(() -> {
            // The exchange combo is set by item, and the symbol goes into the search panel's last
            // text field.
            final ContractSearchPanel fields = all(search, ContractSearchPanel.class).get(0);
            fields.exchangeBox.setSelectedItem(exchange);
            final List<JTextField> texts = all(fields, JTextField.class);
            texts.get(texts.size() - 1).setText(symbol);
            // The OK button is returned from the event thread and clicked later, because it may
            // open the modal Error dialog, which would block a click made inside onEdt.
            for (final AbstractButton button : all(search, AbstractButton.class)) {
                if ("OK".equals(button.getText())) {
                    return button;
                }
            }
            return null;
        }));
    }

    /** Clicks the main menu item of that command and returns the window it shows. */
    private static Window openFromMenu(final String command, final Predicate<Window> opened) throws Exception {
        final Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
        // Hidden windows are dropped from the snapshot, so a window the command shows again counts
        // as opened, not only a new one.
        before.removeIf(window -> !window.isShowing());
        clickMenu(command);
        // opened narrows the wait to the kind of window the command shows.
        return awaitWindow(window -> !before.contains(window) && opened.test(window));
    }

    /** Waits for the viewer's row of that maturity to show a quote: bid and ask a tick either side of the last. */
    private static double awaitQuote(final InstrumentViewerFrame frame, final String maturity) throws Exception {
        final AtomicReference<Double> last = new AtomicReference<>();
        // Each poll needs the row, then bid, ask and last as numbers. Bid 5119, last 5120, ask
        // 5121 passes. Bid 5119, last 5121, ask 5121 fails, since last - bid is 2.
        await(() -> onEdt(() -> {
            if (row(frame, maturity) < 0) {
                return false;
            }
            final Double bid = number(cell(frame, maturity, "Bid"));
            final Double ask = number(cell(frame, maturity, "Ask"));
            last.set(number(cell(frame, maturity, "Last")));
            // Exact double equality is used, which holds for the whole-number prices of this feed.
            return bid != null && ask != null && last.get() != null && ask - bid == 2 && last.get() - bid == 1
                    && Math.abs(last.get() - 5120) <= 5;
        }));
        // Holds the last price read by the poll that passed.
        return last.get();
    }

    private static int row(final InstrumentViewerFrame frame, final String maturity) throws Exception {
        // Matches the maturity against the column headed isinHeader. It returns -1 when no row has
        // it, and callers test for that before reading cells.
        return onEdt(() -> {
            final JTable table = all(frame, JTable.class).get(0);
            for (int row = 0; row < table.getRowCount(); row++) {
                if (maturity.equals(value(table, row, "isinHeader"))) {
                    return row;
                }
            }
            return -1;
        });
    }

    private static String cell(final InstrumentViewerFrame frame, final String maturity, final String column) throws Exception {
        // The maturity's row must exist, so callers check it with row first.
        return value(all(frame, JTable.class).get(0), row(frame, maturity), column);
    }

    private static String value(final JTable table, final int row, final String column) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            // Columns are found by header name in view order, with the value read at the same view
            // index. A null cell becomes the text null, which number maps to null.
            if (column.equals(table.getColumnName(i))) {
                return String.valueOf(table.getValueAt(row, i)).trim();
            }
        }
        // A missing header fails the test and names the header.
        throw new AssertionError("no column " + column);
    }

    private static boolean is(final Double value, final double expected) {
        // A null value never matches, and doubles are compared exactly.
        return value != null && value.doubleValue() == expected;
    }

    private static Double number(final String text) {
        // Null text is treated as empty and yields null. Otherwise the first match is parsed:
        // "5119 lots" gives 5119.0, and "null" gives null.
        final Matcher matcher = NUMBER.matcher(text == null ? "" : text);
        return matcher.find() ? Double.valueOf(matcher.group()) : null;
    }

    /** Chooses the item of the viewer's n-th combo box (exchange, instrument) shown as text. */
    private static void choose(final Container frame, final int combo, final String text) throws Exception {
        // Combos are counted in component order within the frame. The wait repeats until the combo
        // lists an item whose text is equal, so a list still loading is waited for.
        await(() -> onEdt(() -> {
            final JComboBox box = all(frame, JComboBox.class).get(combo);
            for (int i = 0; i < box.getItemCount(); i++) {
                if (text.equals(String.valueOf(box.getItemAt(i)))) {
                    box.setSelectedIndex(i);
                    return true;
                }
            }
            return false;
        }));
    }

    /** The row selected alone, then a right click on it, as the user opens its contract menu. */
    private static void rightClickRow(final InstrumentViewerFrame frame, final int row) throws Exception {
        // A negative row, which row returns for a missing maturity, fails here.
        assertTrue(row >= 0);
        onEdt(() -> {
            final JTable table = all(frame, JTable.class).get(0);
            // The row is selected alone first, so the contract menu acts on that row only.
            table.setRowSelectionInterval(row, row);
            final Rectangle cell = table.getCellRect(row, 1, true);
            // A press, then a release at column 1. Only the release is flagged as popup trigger.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON3));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
    }

    /** The contract menu showing. */
    private static JPopupMenu popup() throws Exception {
        final AtomicReference<JPopupMenu> found = new AtomicReference<>();
        // Every window is checked, because a popup may be drawn inside a window or in a window of
        // its own. The first showing popup wins.
        await(() -> onEdt(() -> {
            for (final Window window : Window.getWindows()) {
                for (final JPopupMenu menu : all(window, JPopupMenu.class)) {
                    if (menu.isShowing()) {
                        found.set(menu);
                        return true;
                    }
                }
            }
            return false;
        }));
        return found.get();
    }

    private static JMenuItem popupItem(final String text) throws Exception {
        final JPopupMenu menu = popup();
        return onEdt(() -> {
            // Only the popup's direct items are searched, not its submenus. The menu is hidden
            // before the item is returned, and a missing text fails the test.
            for (final Component item : menu.getComponents()) {
                if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                    menu.setVisible(false);
                    return (JMenuItem) item;
                }
            }
            throw new AssertionError("no item " + text);
        });
    }

    private static void close(final Window window) throws Exception {
        onEdt(() -> {
            // A WINDOW_CLOSING event acts as the close button would. The wait then confirms the
            // window really hid.
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        await(() -> !window.isShowing());
    }

    /** Clicks later on the event thread, for items that open modal dialogs. */
    private static void clickLater(final AbstractButton button) {
        // A null button, which the finders return when nothing matched, fails here rather than on
        // the event thread.
        assertNotNull(button);
        // doClick runs on the event thread after this returns. A modal dialog it opens blocks that
        // event, not the test thread, which can then find the dialog with awaitWindow.
        SwingUtilities.invokeLater(button::doClick);
    }

    private static boolean click(final Component component, final String text) {
        // Only a showing AbstractButton whose text equals the given one is clicked, the first
        // found depth-first. A closed JMenu's items are not among its children, so they are not
        // reached.
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()) && component.isShowing()) {
            ((AbstractButton) component).doClick();
            return true;
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                if (click(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The components of that type within the component, the items of its menus included. */
    private static <T> List<T> all(final Component component, final Class<T> type) {
        final List<T> found = new ArrayList<>();
        collect(component, type, found);
        return found;
    }

    private static <T> void collect(final Component component, final Class<T> type, final List<T> found) {
        // Matches are added before their children, in depth-first order.
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        // A JMenu keeps its items in its popup menu, not as children, so getMenuComponents is
        // walked as well. Menu bars are thus searched down to every item.
        if (component instanceof JMenu) {
            for (final Component child : ((JMenu) component).getMenuComponents()) {
                collect(child, type, found);
            }
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    /** A depth book with fewer ask levels than bid levels fills both sides of the depth viewer. */
    @Test
    @Order(12)
    void aDepthBookWithFewerAsksThanBidsUpdatesTheDepthViewer() throws Exception {
        // Opens Contract Details for 2027M again. The wait accepts any showing DepthViewer, so one
        // still open from the earlier depth test serves as well.
        rightClickRow(viewer, row(viewer, "2027M"));
        clickLater(popupItem("Contract Details"));
        final DepthViewer depth = (DepthViewer) awaitWindow(window -> window instanceof DepthViewer && window.isShowing());
        // The fifth ask level must hold a number before the update, so both sides start with five
        // levels.
        await(() -> onEdt(() -> number(value(depth.getDepthTable(), 4, "Ask")) != null));

        // the feed's update of the asks with two levels while the bids keep five
        final List<Throwable> thrown = new CopyOnWriteArrayList<>();
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> thrown.add(failure));
        onEdt(() -> {
            // Two ask levels, 10 lots at 5200 and 20 at 5201, are handed to the tree node as a
            // sell side depth update while the bids keep five.
            StaticDataProviderHolder.getInstance().getContract(FESX_M27).getTreeNode().onDepthUpdate(new com.obvevex.ostp.clientserver.price.PriceVolume[] {
                    new com.obvevex.ostp.clientserver.price.PriceVolume(5200.0, 10), new com.obvevex.ostp.clientserver.price.PriceVolume(5201.0, 20) }, BuySell.BS_SELL);
            return null;
        });
        // once its listeners have had it
        onEdt(() -> null);
        // Restored before asserting, as in the position test.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(Collections.emptyList(), thrown);
    }

    /** The LME selector's monthly list gives each month the year it falls in: its first January is next year's. */
    @Test
    @Order(13)
    void theLmeSelectorsMonthlyListGivesItsFirstJanuaryNextYear() throws Exception {
        final Window selector = openFromMenu("LME Contract Selector", window -> window instanceof LmeContractSelectorFrame);
        final String january = onEdt(() -> {
            // Takes the first ContractPanel's monthly list and its first entry starting with JAN,
            // or null if there is none.
            final JList monthly = all(selector, ContractPanel.class).get(0).monthlyList;
            for (int i = 0; i < monthly.getModel().getSize(); i++) {
                final String entry = monthly.getModel().getElementAt(i).toString().trim();
                if (entry.startsWith("JAN")) {
                    return entry;
                }
            }
            return null;
        });
        close(selector);
        // In 2026 the expected entry is JAN27, built from the last two digits of next year by the
        // default Calendar.
        assertEquals("JAN" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1).substring(2), january);
    }

    /** The LME selector's settings page, made when its settings are loaded already, shows them. */
    @Test
    @Order(19)
    void anLmeSettingsPageMadeAfterItsSettingsAreLoadedShowsThem() throws Exception {
        // The LME selector's settings store, looked up by its workspace key. Its first workspace
        // is kept so it can be put back.
        final LmeContractSelectorPrefs prefs = (LmeContractSelectorPrefs) TraderApp.getViewerSettings().getWorkSpace("LME-CONTRACT-SELECTOR-PREF_");
        final WorkSpace before = prefs.getWorkSpaces()[0];
        try {
            // as a workspace's LME settings are loaded: confirm selection on; then the page is made
            assertTrue(onEdt(() -> {
                // The settings are saved before the page is built, so the new
                // LmeContractSelectorPanel must pick them up when made and show CONFIRM_CHECKBOX
                // selected.
                prefs.saveWorkSpace(AbstractWorkSpaceStore.createWorkSpace("LME-CONTRACT-SELECTOR-PREF_", "0,0_true_false_false_false_false"));
                return ((JCheckBox) named(new LmeContractSelectorPanel(), "CONFIRM_CHECKBOX")).isSelected();
            }));
        } finally {
            // The original workspace is saved back even when the assertion fails, so later tests
            // see the settings as they were.
            onEdt(() -> {
                prefs.saveWorkSpace(before);
                return null;
            });
        }
    }

    /** A right press on the dictionary's selected exchange opens its menu where the press is the popup trigger, as on Linux. */
    @Test
    @Order(14)
    void aRightPressOnTheDictionarysSelectedExchangeOpensItsMenu() throws Exception {
        // The predicate does not require a new window, so any DictionarySelectorViewer matches.
        clickMenu("Dictionary Selector");
        final DictionarySelectorViewer dictionary = (DictionarySelectorViewer) awaitWindow(window -> window instanceof DictionarySelectorViewer);
        final JTree tree = dictionary.getSelectorPanel().getMainTree();
        await(() -> onEdt(() -> selectPath(tree, "EUREX")));
        onEdt(() -> {
            // The press lands two pixels inside the selected node's bounds and is itself flagged
            // as popup trigger.
            final Rectangle node = tree.getPathBounds(tree.getSelectionPath());
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    node.x + 2, node.y + 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        // popup waits for a showing menu, which is the check itself. The menu is then hidden and
        // the dictionary closed.
        final JPopupMenu menu = popup();
        onEdt(() -> {
            menu.setVisible(false);
            return null;
        });
        close(dictionary);
    }

    /** A price service item without a failover feed (a blank second field) loads with none and matches no feed. */
    @Test
    @Order(15)
    void aPriceServiceItemWithoutAFailoverFeedLoadsWithNone() {
        // Each entry has three fields separated by semicolons; the second field of Prices.1 is
        // blank.
        final Properties properties = new Properties();
        properties.setProperty("Prices.0", "EUREX;PriceFeed;FUTURE");
        properties.setProperty("Prices.1", "LME; ;FUTURE");
        final PriceServiceConfig prices = AppUtils.loadPriceServiceConfig("Prices", new BaseConfiguration("", properties));
        // Both entries load, the blank one included.
        assertEquals(2, prices.getConfigItems().length);
        assertNull(prices.getConfigItems()[1].getFailOverConfig());
        // A failover config under another name is reported as not used.
        assertFalse(prices.isConnectionObjectUsed(new FailOverConfig("OtherFeed")));
    }

    /** A click below the last exchange of the dictionary's exchange filter leaves every exchange as it was. */
    @Test
    @Order(16)
    void aClickBelowTheLastExchangeOfTheExchangeFilterTogglesNone() throws Exception {
        clickMenu("Dictionary Selector");
        final DictionarySelectorViewer dictionary = (DictionarySelectorViewer) awaitWindow(window -> window instanceof DictionarySelectorViewer);
        await(() -> onEdt(() -> selectPath(dictionary.getSelectorPanel().getMainTree(), "EUREX")));
        onEdt(() -> {
            // The search bar is shown through its Display Search Tool button, found by tooltip and
            // clicked only when it is enabled.
            final AbstractButton display = first(dictionary, AbstractButton.class, b -> "Display Search Tool".equals(b.getToolTipText()));
            if (display.isEnabled()) {
                display.doClick();
            }
            return null;
        });
        // the exchanges button of the search bar opens the modal exchange filter
        clickLater(onEdt(() -> first(dictionary, AbstractButton.class, b -> "ExchangeTooltipButton".equals(b.getClass().getSimpleName()))));
        // The exchanges button was clicked later because the Exchange Filter it opens is modal.
        final Dialog filter = (Dialog) awaitWindow(window -> window instanceof Dialog && "Exchange Filter".equals(((Dialog) window).getTitle()));
        // The first JList in the filter. Its entries are JCheckBox objects, which checked reads.
        final JList exchanges = onEdt(() -> first(filter, JList.class, list -> true));
        await(() -> onEdt(() -> exchanges.getModel().getSize() > 0));
        // The check states before any click, kept for comparison.
        final List<Boolean> before = onEdt(() -> checked(exchanges));
        final Rectangle last = onEdt(() -> exchanges.getCellBounds(exchanges.getModel().getSize() - 1, exchanges.getModel().getSize() - 1));
        // Half a row below the last row. With the last row at y 80 and 20 high, the click lands at
        // y 110, which must still be inside the list.
        final int below = last.y + last.height + last.height / 2;
        assertTrue(below < onEdt(exchanges::getHeight), "room below the last exchange");
        // A click there must not change any exchange's state.
        leftClick(exchanges, last.x + 5, below);
        assertEquals(before, onEdt(() -> checked(exchanges)));
        // a click on the last exchange toggles it
        leftClick(exchanges, last.x + 5, last.y + last.height / 2);
        // A click in the middle of the last row flips just that entry.
        assertEquals(!before.get(before.size() - 1), onEdt(() -> checked(exchanges)).get(before.size() - 1));
        // Cancel closes the modal filter, clicked later, and the wait lasts until the filter
        // hides.
        clickLater(onEdt(() -> button(filter, "Cancel")));
        await(() -> !filter.isShowing());
        close(dictionary);
    }

    /**
     * Press, release and click at the given list coordinates, on the event thread, with no
     * modifiers.
     */
    private static void leftClick(final JList list, final int x, final int y) throws Exception {
        onEdt(() -> {
            for (final int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
    }

    private static List<Boolean> checked(final JList list) {
        final List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            // Each entry is cast to JCheckBox, so the model must hold only check boxes.
            checked.add(((JCheckBox) list.getModel().getElementAt(i)).isSelected());
        }
        return checked;
    }

    /** A viewer's General Settings page offers its flash and arrow controls: Show Arrows there turns the viewer's arrows on and off. */
    @Test
    @Order(18)
    void theViewersGeneralSettingsOfferShowArrowsWhichTurnsItsArrowsOnAndOff() throws Exception {
        final InstrumentViewerFrame frame = (InstrumentViewerFrame) openFromMenu("CMD_ADD_INSTRUMENT_VIEWER",
                window -> window instanceof InstrumentViewerFrame);
        final Component page = generalSettings(frame);
        // The arrow setting is read before the first click, so the test works whichever way it
        // starts.
        final boolean arrows = frame.viewer.getIndividualSettings().arrowsEnabled();
        // click must find a showing Show Arrows button. Each click flips the setting, so two
        // clicks restore it.
        assertTrue(onEdt(() -> click(page, "Show Arrows")));
        assertEquals(!arrows, frame.viewer.getIndividualSettings().arrowsEnabled());
        assertTrue(onEdt(() -> click(page, "Show Arrows")));
        assertEquals(arrows, frame.viewer.getIndividualSettings().arrowsEnabled());
    }

    /** The General Settings page of the viewer's settings window, opened from its Grid menu's View Settings. */
    private static Component generalSettings(final InstrumentViewerFrame frame) throws Exception {
        // Presses the ustom button first, as the other viewer tests do.
        onEdt(() -> click(frame, "ustom"));
        final Set<JTabbedPane> before = new HashSet<>();
        // Records the tab panes already showing, such as one left by the colour test, so that only
        // the pane this call opens is taken.
        onEdt(() -> {
            for (final Window window : Window.getWindows()) {
                all(window, JTabbedPane.class).stream().filter(Component::isShowing).forEach(before::add);
            }
            return null;
        });
        // Grid, View Settings: the viewer's page of the settings window, its General Settings
        clickLater(onEdt(() -> menuItem(frame, "View Settings")));
        final AtomicReference<JTabbedPane> tabs = new AtomicReference<>();
        // Waits for a showing pane with the settings name that was not showing before. The last
        // such pane found is kept.
        await(() -> onEdt(() -> {
            for (final Window window : Window.getWindows()) {
                for (final JTabbedPane pane : all(window, JTabbedPane.class)) {
                    if (pane.isShowing() && !before.contains(pane) && "MW_PREF_VIEW_SETTINGS_TABBED_PANE".equals(pane.getName())) {
                        tabs.set(pane);
                    }
                }
            }
            return tabs.get() != null;
        }));
        return onEdt(() -> {
            // Selects General Settings on the event thread and returns that tab's component.
            tabs.get().setSelectedIndex(tabs.get().indexOfTab("General Settings"));
            return tabs.get().getSelectedComponent();
        });
    }

    /** Two contracts chosen together in a trade ticker are unsubscribed by its menu for a selection. */
    @Test
    @Order(17)
    void twoContractsSelectedInATradeTickerAreUnsubscribedTogether() throws Exception {
        // the ticker opened from its menu, which lists the viewer's first contract
        final ManagedWindow ticker = (ManagedWindow) awaitWindow(window -> window instanceof ManagedWindow
                && ((ManagedWindow) window).getPanel() instanceof TradeViewerWindow);
        // the viewer's second contract goes to it from its contract menu
        rightClickRow(viewer, row(viewer, "2027U"));
        // The contract menu of the 2027U row, which the dictionary test added.
        final JPopupMenu menu = popup();
        // The item is matched as in the first ticker test: the ticker's title under the Add to
        // Trade Ticker submenu.
        final JMenuItem addTo = onEdt(() -> {
            for (JMenuItem item : all(menu, JMenuItem.class)) {
                if (ticker.getTitle().equals(item.getText()) && item.getParent() instanceof JPopupMenu
                        && ((JPopupMenu) item.getParent()).getInvoker() instanceof JMenu
                        && "Add to Trade Ticker".equals(((JMenu) ((JPopupMenu) item.getParent()).getInvoker()).getText())) {
                    return item;
                }
            }
            return null;
        });
        onEdt(() -> {
            menu.setVisible(false);
            return null;
        });
        clickLater(addTo);
        // The ticker's contract list, found by its component name.
        final JTable contracts = onEdt(() -> (JTable) named(ticker, "TRADE_TICKER_CONTRACTS"));
        // Exactly two rows means the added contract joined the one already listed.
        await(() -> onEdt(() -> contracts.getRowCount() == 2));
        // The subscribe flag is read from the model at the ordinal of
        // ContractColumn.COL_SUBSCRIBE, so view column order does not matter.
        final int subscribed = ContractColumn.COL_SUBSCRIBE.ordinal();
        assertTrue(onEdt(() -> Boolean.TRUE.equals(contracts.getModel().getValueAt(0, subscribed))
                && Boolean.TRUE.equals(contracts.getModel().getValueAt(1, subscribed))));

        // both selected, the right click's menu for a selection unsubscribes them
        onEdt(() -> {
            // Both rows are selected before the right click, so the menu offered is the one for a
            // selection.
            contracts.setRowSelectionInterval(0, 1);
            final Rectangle cell = contracts.getCellRect(0, 1, true);
            contracts.dispatchEvent(new MouseEvent(contracts, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON3));
            contracts.dispatchEvent(new MouseEvent(contracts, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        // The item is picked by its exact text as the menu shows it, and clicked later.
        clickLater(popupItem("Unsubscibe Selected"));
        // Both rows' subscribe values must turn false.
        await(() -> onEdt(() -> Boolean.FALSE.equals(contracts.getModel().getValueAt(0, subscribed))
                && Boolean.FALSE.equals(contracts.getModel().getValueAt(1, subscribed))));
    }

    /** A viewer's General Settings page shows, under its flash and arrow controls, the order indicators of its scene. */
    @Test
    @Order(20)
    void theViewersGeneralSettingsShowTheOrderIndicators() throws Exception {
        final InstrumentViewerFrame frame = (InstrumentViewerFrame) openFromMenu("CMD_ADD_INSTRUMENT_VIEWER",
                window -> window instanceof InstrumentViewerFrame);
        final Component page = generalSettings(frame);
        // All JavaFX panels on the page. Their scenes are set asynchronously, hence the wait that
        // follows.
        final List<JFXPanel> scenes = onEdt(() -> all(page, JFXPanel.class));
        // once each scene of the page is set, one of them holds the indicator of a standard order
        await(() -> onEdt(() -> scenes.stream().allMatch(scene -> scene.getScene() != null)));
        // lookup takes a CSS selector, so #standardOrder finds the node with that id.
        assertTrue(onEdt(() -> scenes.stream().anyMatch(scene -> scene.isShowing() && scene.getScene().lookup("#standardOrder") != null)));
        // The extra viewer is closed at the end.
        close(frame);
    }
}
