package app.ui;

import static app.ui.SystemFixture.await;
import static app.ui.SystemFixture.awaitWindow;
import static app.ui.SystemFixture.clickMenu;
import static app.ui.SystemFixture.menuItem;
import static app.ui.SystemFixture.onEdt;
import static app.ui.SystemFixture.selectPath;
import static app.ui.SystemFixture.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.ConfirmationSettingsPanel;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.viewers.Settings.SettingsViewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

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
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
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
 * Workspaces (J28), preferences (J29), the ladder's sign-in against the ladder IdP stand-in (J36)
 * and the JavaFX price ladder (J35), each driven from its opener in one client against the whole
 * system (SystemFixture with the ladder IdP stand-in, the ladder module enabled with its order
 * module). The tests run in order on the one client: the ladder signed in by J36 is the one J35
 * trades from.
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
        await(() -> app.getSettingsProvider().isConfirmEnabled() != confirm && onEdt(newOrder::isSelected) != confirm);
    }

    @Test
    @Order(3)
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
    @Order(4)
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
        await(() -> onEdt(() -> {
            final JComboBox<?> views = first(selector, JComboBox.class,
                    box -> box.getItemCount() > 0 && box.getItemAt(0) instanceof ActionEntry);
            for (int i = 0; i < views.getItemCount(); i++) {
                if (ladder.getTitle().equals(String.valueOf(views.getItemAt(i)))) {
                    views.setSelectedIndex(i);
                    return true;
                }
            }
            return false;
        }));
        await(() -> onEdt(() -> selectPath(selector.getMainTree(), "EUREX", "Euro Stoxx 50 Index Future", "Future")));
        await(() -> onEdt(() -> {
            final JTable table = first(dictionary, JTable.class, shown -> shown.isShowing());
            for (int row = 0; table != null && row < table.getRowCount(); row++) {
                if ("FESXH27".equals(String.valueOf(table.getValueAt(row, 0)))) {
                    table.setRowSelectionInterval(row, row);
                    return true;
                }
            }
            return false;
        }));
        onEdt(() -> {
            first(dictionary, JButton.class, button -> button.isShowing() && "Select".equals(button.getText())).doClick();
            return null;
        });
        await(() -> "Euro Stoxx 50 Index Future H27".equals(onFx(() -> ((Label) scene.lookup("#contractLabel")).getText())));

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
            return "FESXH27".equals(order.getContractSource().getRate2().getMnemo()) && order.getBuySell() == BuySell.BS_BUY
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

    private static <T> T first(final Component component, final Class<T> type, final Predicate<T> match) {
        if (type.isInstance(component) && match.test(type.cast(component))) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                final T found = first(child, type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T onFx(final Callable<T> read) throws Exception {
        final FutureTask<T> task = new FutureTask<>(read);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }
}
