package app.ui;

import static app.ui.SystemFixture.first;
import static app.ui.SystemFixture.await;
import static app.ui.SystemFixture.awaitWindow;
import static app.ui.SystemFixture.clickMenu;
import static app.ui.SystemFixture.menuItem;
import static app.ui.SystemFixture.onEdt;
import static app.ui.SystemFixture.selectPath;
import static app.ui.SystemFixture.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.ConfirmationSettingsPanel;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.viewers.Settings.SettingsViewer;
import com.syvaren.dictionary.util.GLContract;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import ladder.LadderPlugin;
import ladder.login.IdpLoginService;
import ladder.login.LadderLoginWindow;
import ladder.login.LadderMode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Workspaces, preferences, the ladder's sign-in against the ladder IdP stand-in
 * and the JavaFX price ladder, each driven from its opener in one client against the whole
 * system (SystemFixture with the ladder IdP stand-in, the ladder module enabled with its order
 * module). The tests run in order on the one client: the ladder signed in by the sign-in test is the one the
 * price-ladder tests trade from, until the gateway goes down under it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LadderWorkspaceJobsTest {

    private static SystemFixture system;
    private static TraderApp app;
    private static ManagedWindow ladder;

    @BeforeAll
    static void startSystem() throws Exception {
        system = SystemFixture.start();
        system.startLadderIdentityProvider();
        system.setClientSetting("LADDER_ENABLED", "true");
        system.setClientSetting("LADDER_ORDER_MODULE_ENABLED", "true");
        app = system.startClient("trader01", "SessionIndex-ladder");
    }

    @AfterAll
    static void stopSystem() throws Exception {
        if (system != null) {
            system.close();
        }
    }

    @Test
    @Order(1)
    void workspaceWithTwoViewersIsSavedAndOpenedAgain() throws Exception {
        final Window viewer = open("CMD_ADD_INSTRUMENT_VIEWER", window -> window instanceof InstrumentViewerFrame);
        final Window book = open("CMD_ADD_ORDER_BOOK", window -> window instanceof OrderBookWindow);

        choose("Save As Workspace", "Two viewers");
        onEdt(() -> {
            viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
            book.dispatchEvent(new WindowEvent(book, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        await(() -> !viewer.isShowing() && !book.isShowing());

        // opening closes the windows and recreates those the workspace holds
        choose("Open workspace", "Two viewers");
        await(() -> showing(window -> window instanceof InstrumentViewerFrame && window != viewer) != null
                && showing(window -> window instanceof OrderBookWindow && window != book) != null);
        assertEquals("Two viewers", app.getWorkspaceName());

        // Manage Workspaces opens again after the user closed it
        for (int i = 0; i < 2; i++) {
            final Window manager = open("Manage Workspaces", window -> window instanceof WorkspaceManagerViewer);
            onEdt(() -> {
                manager.dispatchEvent(new WindowEvent(manager, WindowEvent.WINDOW_CLOSING));
                return null;
            });
            await(() -> !manager.isShowing());
        }
    }

    @Test
    @Order(2)
    void preferenceChangedInTheDialogIsAppliedAndKeptInTheWorkspace() throws Exception {
        // File, Preferences, Orders, Order Confirmations
        final SettingsViewer preferences = (SettingsViewer) open("Order Confirmations", window -> window instanceof SettingsViewer);
        final ConfirmationSettingsPanel page = onEdt(preferences::getOrderConfirmPanel);
        await(() -> onEdt(page::isShowing));
        final JCheckBox newOrder = onEdt(() -> following(page, "New Order Confirmation", JCheckBox.class));
        final JButton apply = onEdt(() -> first(page, JButton.class, button -> "APPLY".equals(button.getText())));
        final boolean confirm = app.getSettingsProvider().isConfirmEnabled();

        onEdt(() -> {
            newOrder.doClick();
            apply.doClick();
            return null;
        });
        // the order entry reads the changed setting
        assertEquals(!confirm, app.getSettingsProvider().isConfirmEnabled());

        choose("Save As Workspace", "Preferences");
        onEdt(() -> {
            newOrder.doClick();
            apply.doClick();
            return null;
        });
        assertEquals(confirm, app.getSettingsProvider().isConfirmEnabled());
        // the workspace kept the change: opening it applies it again, in the settings and the page
        choose("Open workspace", "Preferences");
        // and the open is over once the workspace's windows show again
        await(() -> app.getSettingsProvider().isConfirmEnabled() != confirm && onEdt(newOrder::isSelected) != confirm
                && Set.of("Instrument Viewer", "Order Book").equals(new TreeSet<>(onEdt(LadderWorkspaceJobsTest::viewers))));
    }

    @Test
    @Order(3)
    void openWorkspaceReopensExactlyTheWindowsItWasSavedWith() throws Exception {
        closeViewers();
        // an instrument viewer closed before the save, an Execution Book, an Inbox and the Dictionary Selector
        close(open("CMD_ADD_INSTRUMENT_VIEWER", window -> window instanceof InstrumentViewerFrame));
        open("Add Execution Book", LadderWorkspaceJobsTest::isExecutionBook);
        open("CMD_ADD_ORDER_BOOK_Inbox", window -> window instanceof OrderBookWindow);
        open("Dictionary Selector", window -> window instanceof DictionarySelectorViewer);
        final List<String> saved = Arrays.asList("Dictionary Selector", "Execution Book", "Inbox");
        assertEquals(saved, onEdt(LadderWorkspaceJobsTest::viewers));
        choose("Save As Workspace", "Books");

        choose("Open workspace", "Two viewers");
        await(() -> Set.of("Instrument Viewer", "Order Book").equals(new TreeSet<>(onEdt(LadderWorkspaceJobsTest::viewers))));
        choose("Open workspace", "Books");
        await(() -> saved.equals(onEdt(LadderWorkspaceJobsTest::viewers)));
    }

    @Test
    @Order(4)
    void workspaceOfSixViewersOver100KbIsSavedAndReopensWithTheirTabs() throws Exception {
        closeViewers();
        // six viewers, each with a custom tab, three of them holding a contract (each viewer saves
        // the settings of all, so six make more than 100 kB)
        final List<String> mnemos = Arrays.asList("FESXH27", "FESXM27", "FESXU27", "", "", "");
        for (final String mnemo : mnemos) {
            final Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
            final InstrumentViewerFrame viewer = (InstrumentViewerFrame) open("CMD_ADD_INSTRUMENT_VIEWER",
                    window -> window instanceof InstrumentViewerFrame && !before.contains(window));
            onEdt(() -> {
                first(viewer, AbstractButton.class, button -> String.valueOf(button.getText()).endsWith("ustom")).doClick();
                if (!mnemo.isEmpty()) {
                    viewer.viewer.handleContract(StaticDataProviderHolder.getInstance().getContract(GLContract.parseGLContract("30.0.4.0", mnemo)));
                }
                return null;
            });
        }
        // each its own numbered title, the first three holding a contract each
        final List<String> saved = Arrays.asList("Instrument Viewer 1: Euro Stoxx 50 Index Future H27",
                "Instrument Viewer 2: Euro Stoxx 50 Index Future M27", "Instrument Viewer 3: Euro Stoxx 50 Index Future U27",
                "Instrument Viewer 4: ", "Instrument Viewer 5: ", "Instrument Viewer 6: ");
        await(() -> saved.equals(onEdt(LadderWorkspaceJobsTest::viewerContracts)));
        // then the six come back, each with its title, its tab and its own contracts
        saveAndReopen("Six viewers", saved);
    }

    @Test
    @Order(5)
    void renameWindowRefusesATitleAnotherWindowHoldsAndTheWorkspaceKeepsEachRenamedViewersContracts() throws Exception {
        // the six viewers of the last test: a title in use is refused, a freed one accepted, by a
        // viewer and by an order book alike
        final String inUse = "The specified name is alread in use.";
        assertEquals(null, rename(viewer("Instrument Viewer 2"), "Desk metals"));
        assertEquals(inUse, rename(viewer("Instrument Viewer 3"), "Desk metals"));
        assertEquals(null, rename(viewer("Instrument Viewer 6"), "Instrument Viewer 2"));
        final JFrame book = (JFrame) open("CMD_ADD_ORDER_BOOK", window -> window instanceof OrderBookWindow);
        assertEquals(inUse, rename(book, "Desk metals"));
        assertEquals(null, rename(book, "Instrument Viewer 6"));
        close(book);
        final List<String> saved = Arrays.asList("Desk metals: Euro Stoxx 50 Index Future M27",
                "Instrument Viewer 1: Euro Stoxx 50 Index Future H27", "Instrument Viewer 2: ",
                "Instrument Viewer 3: Euro Stoxx 50 Index Future U27", "Instrument Viewer 4: ", "Instrument Viewer 5: ");
        await(() -> saved.equals(onEdt(LadderWorkspaceJobsTest::viewerContracts)));
        saveAndReopen("Renamed viewers", saved);
    }

    @Test
    @Order(6)
    void cellColoursOfTheOrderBookPreferencesShowThePaletteIcon() throws Exception {
        // the book's Preferences, View Settings: its page in the settings window, tab Cell Colours
        final JFrame book = (JFrame) open("CMD_ADD_ORDER_BOOK", window -> window instanceof OrderBookWindow);
        final JMenuItem viewSettings = onEdt(() -> menuItem(book.getJMenuBar(), "View Settings"));
        SwingUtilities.invokeLater(viewSettings::doClick);
        final AtomicReference<JTabbedPane> tabs = new AtomicReference<>();
        await(() -> onEdt(() -> {
            final Window settings = showing(window -> first(window, JTabbedPane.class,
                    pane -> pane.isShowing() && pane.indexOfTab("Cell Colours") >= 0) != null);
            tabs.set(settings == null ? null : first(settings, JTabbedPane.class, pane -> pane.isShowing() && pane.indexOfTab("Cell Colours") >= 0));
            return tabs.get() != null;
        }));
        onEdt(() -> {
            tabs.get().setSelectedIndex(tabs.get().indexOfTab("Cell Colours"));
            return null;
        });
        // each colour's buttons carry the palette icon
        await(() -> onEdt(() -> {
            final ColourButtonPanel colours = first(tabs.get(), ColourButtonPanel.class, Component::isShowing);
            return colours != null && first(colours, JButton.class, button -> button.getIcon() == null) == null;
        }));
    }

    @Test
    @Order(7)
    void ladderSignInGivesTradingModeToATraderAndViewOnlyModeToAViewer() throws Exception {
        // Viewers, Ladder, Add Ladder: the ladder stays disabled until its sign-in succeeds
        ladder = (ManagedWindow) open("Add Ladder", window -> window instanceof ManagedWindow
                && ((ManagedWindow) window).getHost() instanceof LadderPlugin);
        final Stage trader = awaitStage("Ladder");
        final SimpleObjectProperty<?> mode = ClientRegistry.getLoginInfo().getMode();
        assertEquals(LadderMode.NOT_READY, mode.get());
        // remembered credentials are encrypted with Windows DPAPI: elsewhere that step fails
        // without stopping the sign-in
        onFx(() -> {
            ((CheckBox) trader.getScene().lookup("#rememberCheckBox")).setSelected(true);
            return null;
        });
        signIn(trader, "trader1", "trader1pw");
        await(() -> mode.get() == LadderMode.TRADING && !onFx(trader::isShowing) && ladder.isEnabled());

        // another user signs in through a sign-in window of its own
        final SimpleObjectProperty<?> viewerMode = new LadderLoginWindow(
                IdpLoginService.create(ConfigManager.getConfiguration(), ConfigManager.getConfiguration())).getMode();
        final Stage viewer = awaitStage("Ladder");
        signIn(viewer, "viewer1", "wrong");
        await(() -> "Failed to login".equals(onFx(() -> ((Label) viewer.getScene().lookup("#statusLabel")).getText())));
        assertEquals(LadderMode.NOT_READY, viewerMode.get());
        signIn(viewer, "viewer1", "viewer1pw");
        await(() -> viewerMode.get() == LadderMode.VIEW_ONLY && !onFx(viewer::isShowing));
        assertEquals(LadderMode.TRADING, mode.get());
    }

    @Test
    @Order(8)
    void ladderOpensOnAContractWithTheDepthAndAClickOnAPriceSendsAnAcknowledgedOrder() throws Exception {
        final Scene scene = onFx(() -> first(ladder, JFXPanel.class, panel -> true).getScene());
        // the ladder's Contract button makes it the dictionary's view; the contract chosen there
        // goes to it
        final DictionarySelectorViewer dictionary = (DictionarySelectorViewer) open("Dictionary Selector",
                window -> window instanceof DictionarySelectorViewer);
        onFx(() -> {
            ((Button) scene.lookup("#contractButton")).fire();
            return null;
        });
        final TreeContext selector = dictionary.getSelectorPanel();
        // the ladder chosen as the dictionary's view and FESXH27 selected for it, again until it
        // reaches the ladder: the dictionary gives back the view chosen before it took the
        // ladder's, a moment later
        await(() -> {
            onEdt(() -> {
                final JComboBox<?> views = first(selector, JComboBox.class,
                        box -> box.getItemCount() > 0 && box.getItemAt(0) instanceof ActionEntry);
                for (int i = 0; i < views.getItemCount(); i++) {
                    if (ladder.getTitle().equals(String.valueOf(views.getItemAt(i))) && views.getSelectedIndex() != i) {
                        views.setSelectedIndex(i);
                    }
                }
                selectPath(selector.getMainTree(), "EUREX", "Euro Stoxx 50 Index Future", "Future");
                final JTable table = first(dictionary, JTable.class, shown -> shown.isShowing());
                for (int row = 0; table != null && row < table.getRowCount(); row++) {
                    if ("FESXH27".equals(String.valueOf(table.getValueAt(row, 0)))) {
                        table.setRowSelectionInterval(row, row);
                        first(dictionary, JButton.class, button -> button.isShowing() && "Select".equals(button.getText())).doClick();
                    }
                }
                return null;
            });
            Thread.sleep(500);
            return "Euro Stoxx 50 Index Future H27".equals(onFx(() -> ((Label) scene.lookup("#contractLabel")).getText()));
        });

        // the stand-in's five levels a side, a tick apart, ten lots more each level out
        final HashSet<String> levels = new HashSet<>(Arrays.asList("10", "20", "30", "40", "50"));
        await(() -> {
            final Map<BigDecimal, String> bids = onFx(() -> column(scene, 1));
            final Map<BigDecimal, String> asks = onFx(() -> column(scene, 3));
            return levels.equals(new HashSet<>(bids.values())) && levels.equals(new HashSet<>(asks.values()))
                    && ((TreeMap<BigDecimal, String>) bids).lastKey().compareTo(((TreeMap<BigDecimal, String>) asks).firstKey()) < 0;
        });

        // the left button orders 2 lots on the bid column: a click on the best bid buys there
        onFx(() -> {
            ((ChoiceBox<MouseAction>) scene.lookup("#leftMouseActionVolChoiceBox")).setValue(MouseAction.ORDER);
            ((Spinner<Integer>) scene.lookup("#leftMouseActionPane").lookup("#mainQtySpinner")).increment(2);
            return null;
        });
        final AtomicReference<Double> price = new AtomicReference<>();
        onFx(() -> {
            final TableCell<?, ?> best = cells(scene, 1).stream().filter(cell -> "10".equals(cell.getText())).findFirst().get();
            price.set(((PriceCell) best.getTableRow().getItem()).getPrice().doubleValue());
            best.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            return null;
        });
        // the order manager stand-in acknowledges it working with its 2 lots
        await(() -> onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().stream().anyMatch(item -> {
            final OrderNode order = (OrderNode) item;
            return "FESXH27".equals(order.getContractSource().getGlContract().getMnemo()) && order.getBuySell() == BuySell.BS_BUY
                    && order.getOrderStatus() == OrderStatus.OS_WORK && "W2".equals(order.getStatusLabel())
                    && price.get().equals(order.getOrderInfo().getLimitPriceDouble());
        })));

        // Preferences, View Settings: the settings window on the ladder's page
        final JMenuItem viewSettings = onEdt(() -> menuItem(ladder.getJMenuBar(), "View Settings"));
        SwingUtilities.invokeLater(viewSettings::doClick);
        final SettingsViewer settings = TraderApp.getSettingsViewer();
        await(() -> onEdt(() -> settings.isShowing() && "Ladder Preferences".equals(String.valueOf(
                first(settings, JTree.class, tree -> tree.isShowing()).getSelectionPath().getLastPathComponent()))));
    }

    @Test
    @Order(9)
    void ladderShowsItsOwnBuyAndSellOnTheirSidesAndCxlBuyCancelsTheBuy() throws Exception {
        final Scene scene = onFx(() -> first(ladder, JFXPanel.class, panel -> true).getScene());
        final OrderNode buy = onEdt(() -> (OrderNode) app.getTableModel().getSession().getReadOnlyOrders().stream()
                .filter(item -> ((OrderNode) item).getBuySell() == BuySell.BS_BUY && ((OrderNode) item).getOrderStatus() == OrderStatus.OS_WORK)
                .findFirst().get());
        // the left button's 2 lots on the best ask sell there
        final AtomicReference<BigDecimal> ask = new AtomicReference<>();
        onFx(() -> {
            final TableCell<?, ?> best = cells(scene, 3).stream().filter(cell -> "10".equals(cell.getText())).findFirst().get();
            ask.set(((PriceCell) best.getTableRow().getItem()).getPrice());
            best.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            return null;
        });
        // each order on its own side, in MyBid and MyAsk at its price and in Working
        // (compared as TreeMaps, whose keys match when equal in value)
        final Map<BigDecimal, String> bought = new TreeMap<>(Map.of(BigDecimal.valueOf(buy.getOrderInfo().getLimitPriceDouble()), "2"));
        final Map<BigDecimal, String> sold = new TreeMap<>(Map.of(ask.get(), "2"));
        await(() -> onFx(() -> bought.equals(column(scene, 0)) && sold.equals(column(scene, 4))
                && "2".equals(((Label) scene.lookup("#workingBuy")).getText())
                && "2".equals(((Label) scene.lookup("#workingSell")).getText())));

        // Cxl Buy, confirmed: the stand-in cancels the buy, the sell stays
        Platform.runLater(() -> ((Button) scene.lookup("#cxlBuy")).fire());
        final Window confirm = awaitWindow(window -> window instanceof Dialog && "Cancel Confirmation".equals(((Dialog) window).getTitle()));
        onEdt(() -> {
            first(confirm, JButton.class, button -> button.getText().startsWith("Yes")).doClick();
            return null;
        });
        await(() -> buy.getOrderStatus() == OrderStatus.OS_CANCELLED && onFx(() -> column(scene, 0).isEmpty()
                && sold.equals(column(scene, 4)) && "0".equals(((Label) scene.lookup("#workingBuy")).getText())));
    }

    @Test
    @Order(10)
    void ladderWatchedWhileTheBookMovesShowsEachPriceInThePriceConvertersForm() throws Exception {
        final Scene scene = onFx(() -> first(ladder, JFXPanel.class, panel -> true).getScene());
        final Contract leg = StaticDataProviderHolder.getInstance().getContract(GLContract.parseGLContract("30.0.4.0", "FESXH27"));
        // the prices with volume are written again as the book moves, the others once
        for (final long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(500)) {
            assertEquals(Collections.emptyList(), onFx(() -> cells(scene, 2).stream().filter(cell -> !cell.getText().equals(Config.getPriceConverter()
                    .formatBigDecimal(leg, ((PriceCell) cell.getTableRow().getItem()).getPrice()))).map(TableCell::getText).collect(Collectors.toList())));
        }
    }

    /**
     * Last, as it ends the gateway: the ladder's contract loses its prices, so that no row is in its
     * day range any more (each price row shows the price column's colours), without an exception.
     */
    @Test
    @Order(11)
    void ladderWhoseContractLosesItsPricesWithTheGatewayShowsNoRowInRange() throws Exception {
        final Scene scene = onFx(() -> first(ladder, JFXPanel.class, panel -> true).getScene());
        // the last, the best bid and offer and the day range have colours of their own
        assertTrue(onFx(() -> cells(scene, 2).stream().map(TableCell::getStyle).distinct().count()) > 1);
        final List<Throwable> thrown = new CopyOnWriteArrayList<>();
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> thrown.add(failure));
        system.stopGateway();
        await(() -> onFx(() -> cells(scene, 2).stream().map(TableCell::getStyle).distinct().count()) == 1);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(Collections.emptyList(), thrown);
    }

    /**
     * A user who signs in to the ladder with Remember unticked keeps no credentials stored from an
     * earlier remembered sign-in: they are erased, not filled in again on the next start.
     */
    @Test
    @Order(12)
    void ladderSignInWithRememberUntickedErasesTheStoredCredentials() throws Exception {
        // what a remembered sign-in left under the ladder's credentials (DPAPI, Base64)
        final ConfigNode stored = ClientRegistry.getSessionInfo().getNode("trader").getChild("ladder").getChild("Credentials");
        stored.setString("Username", "AQIDBA==");
        stored.setString("Password", "BQYHCA==");
        final SimpleObjectProperty<?> mode = new LadderLoginWindow(
                IdpLoginService.create(ConfigManager.getConfiguration(), ConfigManager.getConfiguration())).getMode();
        final Stage login = awaitStage("Ladder");
        onFx(() -> {
            ((CheckBox) login.getScene().lookup("#rememberCheckBox")).setSelected(false);
            return null;
        });
        signIn(login, "trader1", "trader1pw");
        await(() -> mode.get() == LadderMode.TRADING && !onFx(login::isShowing));
        assertEquals("", stored.getString("Username", null));
        assertEquals("", stored.getString("Password", null));
    }

    /** An error shown in a container in message box mode (1) shows a message box, not the error dialog. */
    @Test
    @Order(13)
    void anErrorShownInMessageBoxModeShowsAMessageBox() throws Exception {
        SwingUtilities.invokeLater(() -> ErrorDialog.showErrorInContainer(app.getMainFrame(), "Error", "Cannot send order", new Exception("refused"), 1));
        final Window shown = awaitWindow(window -> window instanceof ErrorDialog || window instanceof Dialog && "Error".equals(((Dialog) window).getTitle()));
        SwingUtilities.invokeLater(shown::dispose);
        final JOptionPane box = onEdt(() -> first(shown, JOptionPane.class, pane -> true));
        assertEquals("Cannot send order : refused", box == null ? null : box.getMessage());
    }

    private static boolean isExecutionBook(final Window window) {
        return window instanceof ManagedWindow && ((ManagedWindow) window).getHost() instanceof ExecutionBookWindowFactory;
    }

    /** The kinds of the viewer windows showing, sorted: an order book by its title. */
    private static List<String> viewers() {
        final List<String> kinds = new ArrayList<>();
        for (final Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof InstrumentViewerFrame) {
                kinds.add("Instrument Viewer");
            } else if (window.isShowing() && isExecutionBook(window)) {
                kinds.add("Execution Book");
            } else if (window.isShowing() && (window instanceof OrderBookWindow || window instanceof DictionarySelectorViewer)) {
                kinds.add(((Frame) window).getTitle());
            }
        }
        Collections.sort(kinds);
        return kinds;
    }

    /** For each instrument viewer showing, sorted: its title and the contracts in its tab by name, or "no tab". */
    private static List<String> viewerContracts() {
        final List<String> viewers = new ArrayList<>();
        for (final Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof InstrumentViewerFrame) {
                final JTable table = first(window, JTable.class, shown -> shown.isShowing());
                final List<String> contracts = new ArrayList<>();
                for (int row = 0; table != null && row < table.getRowCount(); row++) {
                    // the contract's name, after its instrument and ISIN columns
                    contracts.add(String.valueOf(table.getValueAt(row, 2)));
                }
                viewers.add(((Frame) window).getTitle() + ": " + (table == null ? "no tab" : String.join(", ", contracts)));
            }
        }
        Collections.sort(viewers);
        return viewers;
    }

    /** The instrument viewer showing with that title. */
    private static JFrame viewer(final String title) throws Exception {
        return (JFrame) awaitWindow(window -> window instanceof InstrumentViewerFrame && title.equals(((Frame) window).getTitle()));
    }

    /**
     * Window, Rename Window, the name entered as its user enters it: null once the window has it,
     * else the error it is refused with (its prompt, shown again, then cancelled).
     */
    private static String rename(final JFrame window, final String name) throws Exception {
        final JMenuItem item = onEdt(() -> menuItem(window.getJMenuBar(), "Rename Window"));
        SwingUtilities.invokeLater(item::doClick);
        final Predicate<Window> prompt = shown -> shown instanceof Dialog && "Set Window Title".equals(((Dialog) shown).getTitle());
        final Window entry = awaitWindow(prompt);
        onEdt(() -> {
            first(entry, JTextField.class, field -> true).setText(name);
            return null;
        });
        SwingUtilities.invokeLater(() -> first(entry, JButton.class, button -> "OK".equals(button.getText())).doClick());
        final Predicate<Window> refused = shown -> shown instanceof Dialog && "Error".equals(((Dialog) shown).getTitle());
        await(() -> onEdt(() -> name.equals(window.getTitle()) || showing(refused) != null));
        final Window error = onEdt(() -> showing(refused));
        if (error == null) {
            return null;
        }
        final String message = onEdt(() -> String.valueOf(first(error, JOptionPane.class, pane -> true).getMessage()));
        SwingUtilities.invokeLater(() -> first(error, JButton.class, button -> "OK".equals(button.getText())).doClick());
        final Window again = awaitWindow(prompt);
        SwingUtilities.invokeLater(() -> first(again, JButton.class, button -> "Cancel".equals(button.getText())).doClick());
        await(() -> onEdt(() -> showing(prompt) == null));
        return message;
    }

    /** Closes the viewer windows showing, as their user does. */
    private static void closeViewers() throws Exception {
        for (final Window window : onEdt(() -> Arrays.asList(Window.getWindows()))) {
            if (onEdt(window::isShowing) && window != app.getMainFrame()) {
                close(window);
            }
        }
    }

    private static void close(final Window window) throws Exception {
        onEdt(() -> {
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        await(() -> !onEdt(window::isShowing));
    }

    /** The cells of the ladder's depth column at that index showing a volume, by price. */
    private static List<TableCell<?, ?>> cells(final Scene scene, final int column) {
        final TableColumn<?, ?> shown = ((TableView<?>) scene.lookup("#depthTableView")).getColumns().get(column);
        final List<TableCell<?, ?>> cells = new ArrayList<>();
        scene.getRoot().lookupAll(".table-cell").forEach(node -> {
            if (node instanceof TableCell && ((TableCell<?, ?>) node).getTableColumn() == shown
                    && ((TableCell<?, ?>) node).getTableRow().getItem() instanceof PriceCell
                    && ((TableCell<?, ?>) node).getText() != null && !((TableCell<?, ?>) node).getText().isEmpty()) {
                cells.add((TableCell<?, ?>) node);
            }
        });
        return cells;
    }

    private static Map<BigDecimal, String> column(final Scene scene, final int column) {
        final Map<BigDecimal, String> volumes = new TreeMap<>();
        for (final TableCell<?, ?> cell : cells(scene, column)) {
            volumes.put(((PriceCell) cell.getTableRow().getItem()).getPrice(), cell.getText());
        }
        return volumes;
    }

    /** Fills the ladder sign-in dialog and presses its button. */
    private static void signIn(final Stage login, final String user, final String password) throws Exception {
        onFx(() -> {
            ((TextField) login.getScene().lookup("#usernameTextField")).setText(user);
            ((TextField) login.getScene().lookup("#passwordTextField")).setText(password);
            ((Button) login.getScene().lookup("#sendButton")).fire();
            return null;
        });
    }

    private static Stage awaitStage(final String title) throws Exception {
        final AtomicReference<Stage> found = new AtomicReference<>();
        await(() -> {
            found.set(onFx(() -> javafx.stage.Window.getWindows().stream()
                    .filter(window -> window instanceof Stage && window.isShowing() && title.equals(((Stage) window).getTitle()))
                    .map(Stage.class::cast).findFirst().orElse(null)));
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Saves the workspace under the name, opens another, whose viewers have no tab, and then the
     * saved one again: its viewers come back with the contracts saved.
     */
    private static void saveAndReopen(final String name, final List<String> saved) throws Exception {
        choose("Save As Workspace", name);
        choose("Open workspace", "Two viewers");
        await(() -> Set.of("Instrument Viewer", "Order Book").equals(new TreeSet<>(onEdt(LadderWorkspaceJobsTest::viewers)))
                && onEdt(LadderWorkspaceJobsTest::viewerContracts).stream().allMatch(viewer -> viewer.endsWith(": no tab")));
        choose("Open workspace", name);
        await(() -> saved.equals(onEdt(LadderWorkspaceJobsTest::viewerContracts)));
    }

    /** Clicks the menu command and answers its workspace name dialog with the name. */
    private static void choose(final String command, final String name) throws Exception {
        clickMenu(command);
        final Window dialog = awaitWindow(window -> window instanceof WorkspaceNameDialog);
        onEdt(() -> {
            first(dialog, JComboBox.class, box -> true).getEditor().setItem(name);
            return null;
        });
        SwingUtilities.invokeLater(() -> first(dialog, AbstractButton.class, button -> "OK".equals(button.getText())).doClick());
        await(() -> !dialog.isShowing());
    }

    /** Clicks the menu command of the main bar and returns the window it opens. */
    private static Window open(final String command, final Predicate<Window> opens) throws Exception {
        clickMenu(command);
        return awaitWindow(opens);
    }

    /** The first component of that type after the label with that text, in the container's order. */
    private static <T> T following(final Container container, final String label, final Class<T> type) {
        boolean found = false;
        for (final Component child : container.getComponents()) {
            found |= child instanceof JLabel && label.equals(((JLabel) child).getText());
            if (found && type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }


    private static <T> T onFx(final Callable<T> read) throws Exception {
        final FutureTask<T> task = new FutureTask<>(read);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    /** The action viewers' settings made again after their reset are the only ones the workspace saves. */
    @Test
    @Order(14)
    void actionViewerSettingsMadeAgainAfterTheirResetAreSavedOnce() throws Exception {
        ActionViewerSettingsRegistry.getInstance();
        ActionViewerSettingsRegistry.getValue();
        final String id = ActionViewerSettingsRegistry.getInstance().getId();
        final List<String> saved = new ArrayList<>();
        for (final TypedEntity entry : new WorkspaceSerializer().deserializeZip(onEdt(() -> app.getBlotter().save("trader01")))) {
            if ("Action Viewer".equals(entry.getType())) {
                saved.add(entry.getId());
            }
        }
        assertEquals(Collections.singletonList(id), saved);
    }
}
