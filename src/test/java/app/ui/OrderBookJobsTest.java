/*
 * Drives the trading client's order book, and the windows reached from it, through the full system
 * fixture. A static system, client and book are shared by twelve tests that run in their @Order
 * sequence. Order ids are handed out in sequence, so later tests rely on what earlier ones left
 * behind: OM3 from test 1, OM4 from the second login of test 9 and OM5 from test 10, while the
 * fills of tests 4 and 5 feed the split, positions and header checks. Table state is read through
 * onEdt and the row, cell, column and value helpers, which locate a column by its header name and
 * a row by its Order column. Clicks that raise a dialog are queued with invokeLater, so the test
 * thread stays free to wait for that dialog with awaitWindow.
 */
package app.ui;

import static app.ui.SystemFixture.await;
import static app.ui.SystemFixture.fill;
import static app.ui.SystemFixture.awaitWindow;
import static app.ui.SystemFixture.button;
import static app.ui.SystemFixture.clickMenu;
import static app.ui.SystemFixture.find;
import static app.ui.SystemFixture.limitOrder;
import static app.ui.SystemFixture.named;
import static app.ui.SystemFixture.onEdt;
import static app.ui.SystemFixture.popupItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvevex.ostp.clientserver.ObjectRegistry;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.frontend.PostTradeAllocation.AllocationViewer;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.viewers.executions2.viewer.ExecutionViewerWindow;
import com.syvaren.dictionary.util.GLContract;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The order book and what follows an order, driven as the trader drives them against the whole
 * system (SystemFixture): the order book and inbox, amend, cancel and the post-trade split
 *, the audit trail, the archive and the order details, the execution book, manual
 * fills and their removal and the positions with their P&L. The back-end stand-in books
 * two care orders of the trader's sales at start (the data file of this class): OM1 buying 4 FESXM27
 * at 5130, OM2 selling 2 at 5140; the order the trader sends is OM3. The tests run in order on one
 * client.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OrderBookJobsTest {

    /**
     * Login of every client started here, including the second login of test 9.
     */
    private static final String USER = "trader01";
    /**
     * Contract of the orders the tests send themselves (OM3, OM4, OM5); the care orders booked at
     * start are on FESXM27 instead.
     */
    private static final GLContract FESX_H27 = GLContract.parseGLContract("30.0.4.0", "FESXH27");

    /** The care orders the sales trader trader02 has given trader01, booked at start. */
    private static final String CARE_ORDERS = "["
            + "{ 'trader': 'trader01', 'sales': 'trader02', 'contract': 'FESXM27', 'side': 'B', 'lots': 4, 'price': 5130, 'account': 'ALPHA-01', 'workflow': 4 },"
            + "{ 'trader': 'trader01', 'sales': 'trader02', 'contract': 'FESXM27', 'side': 'S', 'lots': 2, 'price': 5140, 'account': 'ALPHA-01', 'workflow': 4 } ]";

    /**
     * Created once before all tests and closed after them; the client settings below are written
     * to it before any client starts.
     */
    private static SystemFixture system;
    /**
     * Replaced in test 9 by a second client, so every test after it works through the new gateway
     * and table model.
     */
    private static TraderApp app;
    /**
     * Assigned when test 1 opens the book and reassigned by test 9; select, fillAsOrdered and the
     * filter test all read it, so tests run alone fail on null.
     */
    private static OrderBookWindow book;

    /**
     * Runs once, because all tests share one client and its windows.
     */
    @BeforeAll
    static void startSystem() throws Exception {
        system = SystemFixture.start(CARE_ORDERS);
        // Manual fills are what test 4 adds and removes through the execution ticket.
        system.setClientSetting("MANUAL_FILL_ENABLED", "true");
        // Post-trade allocation backs the Split button that test 6 presses.
        system.setClientSetting("POST_TRADE_ALLOCATION_ENABLED", "true");
        system.setClientSetting("PARENT_CHILD_EXCHANGES", "EUREX");
        // Test 3 expects the archive to list OM3, an order of the current session.
        system.setClientSetting("ARCHIVEVIEWER_ALLOW_TODAY", "true");
        // the contract resolver the order messages are mapped with, until the client's start sets it
        ContractRegistry.getInstance().setRetriever((keys, nego) -> keys);
        // Each settings line and the registry resolver above come before this call, so they are in
        // place when the client starts.
        app = system.startClient(USER, "SessionIndex-book1");
    }

    @AfterAll
    static void stopSystem() throws Exception {
        // Guards the case where start threw before assigning system, which would otherwise turn
        // one failure into a second one.
        if (system != null) {
            system.close();
        }
    }

    @Test
    @Order(1)
    void orderBookShowsTheWorkingOrdersAndASecondInboxOpensOnceTheFirstIsClosed() throws Exception {
        // the order as the ticket sends it, shown as waiting until its acknowledgement replaces it
        final StringWriter errors = new StringWriter();
        // Captures the OrderCache log in a StringWriter, so the test can check that the
        // acknowledgement of the sent order found the waiting entry it replaces.
        final WriterAppender log = WriterAppender.createAppender(null, null, errors, "order-cache", false, true);
        log.start();
        ((org.apache.logging.log4j.core.Logger) LogManager.getLogger(OrderCache.class)).addAppender(log);
        // Loads the contract's data into the cache before the order goes out, so the book can show
        // the order as soon as it arrives.
        StaticDataProviderHolder.getInstance().getContractLoader().getGlContractCache().getContractInfos(new GLContract[] { FESX_H27 });
        app.getGateway().sendOrder(limitOrder(FESX_H27, BuySell.BS_BUY, 2, 5118));

        // open returns only a window that was not showing before the menu click, so an earlier
        // window of the same class cannot satisfy it.
        book = (OrderBookWindow) open("CMD_ADD_ORDER_BOOK", window -> window instanceof OrderBookWindow);
        // Waits until both the order sent here (OM3) and a care order booked at start (OM1) have
        // rows; row returns -1 while the table is still missing.
        await(() -> onEdt(() -> row(table(book), "OM3") >= 0 && row(table(book), "OM1") >= 0));
        assertEquals("W2", cell(table(book), "OM3", "Status"));
        assertEquals("5118", cell(table(book), "OM3", "Limit"));
        // the care order of the sales, working in the book
        assertEquals("W0", cell(table(book), "OM1", "Status"));
        assertEquals("trader02", cell(table(book), "OM1", "Trader"));
        // The captured log text doubles as the failure message, so a failing run shows what the
        // cache logged.
        assertFalse(errors.toString().contains("waiting order not found"), errors.toString());

        // The inbox is also an OrderBookWindow, so it is told apart from the book by identity.
        final Window inbox = open("CMD_ADD_ORDER_BOOK_Inbox", window -> window instanceof OrderBookWindow && window != book);
        onEdt(() -> {
            // A WINDOW_CLOSING event goes through the window's close handling, which is where an
            // instance count would be released.
            inbox.dispatchEvent(new WindowEvent(inbox, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        await(() -> !inbox.isShowing());
        // A second inbox opened after the first has closed must not raise the "Max window
        // instances" message checked next.
        final Window second = open("CMD_ADD_ORDER_BOOK_Inbox", window -> window instanceof OrderBookWindow && window != book);
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(window -> window.isShowing() && hasMessage(window, "Max window instances")));
        onEdt(() -> {
            second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING));
            return null;
        });
    }

    @Test
    @Order(2)
    void amendOfPriceAndCancelAreAcknowledgedAndShown() throws Exception {
        // Selecting the row points the fast-amend panel at OM3 before its fields are edited.
        select("OM3");
        onEdt(() -> {
            final FastAmendPanel amend = find(book, FastAmendPanel.class);
            amend.priceField.setText("5119");
            ((AbstractButton) named(amend, "Amend")).doClick();
            return null;
        });
        // The price change shows only once the amend is acknowledged and the row refreshed, hence
        // the wait instead of a direct assert.
        await(() -> onEdt(() -> "5119".equals(cell(table(book), "OM3", "Limit"))));

        // an amend to 0 lots is refused by the ticket's amend validation: the order keeps its volume
        SwingUtilities.invokeLater(() -> {
            final FastAmendPanel amend = find(book, FastAmendPanel.class);
            ((JTextField) named(amend, "VolumePanel")).setText("0");
            ((AbstractButton) named(amend, "Amend")).doClick();
        });
        final Window refused = awaitWindow(window -> hasMessage(window, "Volume: Must be greater than zero!"));
        press(refused, "OK");
        await(() -> !refused.isShowing());
        // Vol still reads 2, the volume of the original send, so the refused amend reached
        // nothing.
        assertEquals("2", onEdt(() -> cell(table(book), "OM3", "Vol")));

        select("OM3");
        // The cancel is queued because it raises a confirmation dialog.
        SwingUtilities.invokeLater(() -> ((AbstractButton) named(find(book, FastAmendPanel.class), "Cancel")).doClick());
        final Window confirm = awaitWindow(window -> window instanceof OrderConfirmDialog);
        // The confirm button carries the client's message text formatted with the cancel action's
        // description, so it is looked up by that same text.
        press(confirm, MessagesDatabase.MSG_1000084.format(OrderAction.CANCEL.getDescription()));
        await(() -> onEdt(() -> "Cancel".equals(cell(table(book), "OM3", "Status"))));
    }

    @Test
    @Order(3)
    void auditTrailArchiveAndDetailsShowTheOrdersHistory() throws Exception {
        select("OM3");
        // Windows showing before the click, so that the audit window can be told apart from the
        // book, which is also an OrderBookWindow.
        final Set<Window> before = showing();
        SwingUtilities.invokeLater(() -> ((AbstractButton) named(find(book, FastAmendPanel.class), "Audit")).doClick());
        final Window audit = awaitWindow(window -> window instanceof OrderBookWindow && !before.contains(window));
        // the order as the order manager kept it: sent, amended, cancelled
        await(() -> onEdt(() -> column(table(audit), "Limit").size() == 3));
        // The newest state comes first: cancel at 5119, then the amend at 5119, then the original
        // W2 at 5118.
        assertEquals(Arrays.asList("5119", "5119", "5118"), onEdt(() -> column(table(audit), "Limit")));
        assertEquals(Arrays.asList("Cancel", "W2", "W2"), onEdt(() -> column(table(audit), "Status")));

        final Set<Window> open = showing();
        clickMenu("CMD_ADD_ARCHIVE");
        // The archive asks for a trade history period first; OK accepts what the dialog offers by
        // default.
        press(awaitWindow(window -> window instanceof TradeHistoryDialog), "OK");
        final Window archive = awaitWindow(window -> window instanceof OrderBookWindow && !open.contains(window));
        await(() -> onEdt(() -> row(table(archive), "OM3") >= 0));
        assertEquals("Cancel", onEdt(() -> cell(table(archive), "OM3", "Status")));
        assertEquals("W0", onEdt(() -> cell(table(archive), "OM1", "Status")));
        // a second archive is refused, and no window of it shows
        final Set<Window> one = showing();
        clickMenu("CMD_ADD_ARCHIVE");
        final Window second = awaitWindow(window -> hasMessage(window, "Only one archive tab can be open"));
        assertEquals(Collections.singleton(second), onEdt(() -> {
            final Set<Window> opened = showing();
            opened.removeAll(one);
            return opened;
        }));
        press(second, "OK");

        // The details come from the archive's popup, so they reflect the archived OM3 and not the
        // row in the live book.
        popup(table(archive), "OM3", "Details");
        final OrderDetailsWindow details = (OrderDetailsWindow) awaitWindow(window -> window instanceof OrderDetailsWindow);
        assertTrue(onEdt(() -> hasText(details, "OM3")));
        // and the details of another order beside it
        popup(table(archive), "OM1", "Details");
        // A second details window opens beside the first instead of replacing it, told apart by
        // identity.
        final Window other = awaitWindow(window -> window instanceof OrderDetailsWindow && window != details);
        assertTrue(onEdt(() -> hasText(other, "OM1")));
    }

    @Test
    @Order(4)
    void manualFillIsSentAndShownAndItsRemovalToo() throws Exception {
        // more lots than the balance are refused by the ticket, which stays open having sent nothing
        select("OM1");
        // Taken before the click, so that only a newly opened ticket is accepted.
        final Set<Window> before = showing();
        SwingUtilities.invokeLater(() -> ((AbstractButton) named(find(book, FastAmendPanel.class), "Add_Exec")).doClick());
        final Window ticket = awaitWindow(window -> window instanceof ExecutionTicketWindow && !before.contains(window));
        SwingUtilities.invokeLater(() -> {
            // 5 lots against OM1's balance of 4 (4 lots, none filled), which the ticket refuses
            // with the balance shown in the message.
            volume(ticket).setIntValue(5);
            button(ticket, "Send & Close").doClick();
        });
        final Window refused = awaitWindow(window -> hasMessage(window, "Volume should not be higher than the parent balance quantity (4)"));
        press(refused, "OK");
        await(() -> !refused.isShowing());
        assertTrue(ticket.isShowing());
        // Fills reads "null" because value applies String.valueOf to the model's null, which shows
        // that the refused ticket sent no fill.
        assertEquals("null", onEdt(() -> cell(table(book), "OM1", "Fills")));
        onEdt(() -> {
            // 2 lots fit within the balance of 4, so Send & Close both sends the fill and closes
            // the ticket.
            volume(ticket).setIntValue(2);
            button(ticket, "Send & Close").doClick();
            return null;
        });
        await(() -> !ticket.isShowing());
        await(() -> onEdt(() -> "2".equals(cell(table(book), "OM1", "Fills"))));
        // The fill took the ticket's default price, OM1's limit of 5130, which makes it the
        // average.
        assertEquals("5130", onEdt(() -> cell(table(book), "OM1", "FillAvg")));

        select("OM1");
        SwingUtilities.invokeLater(() -> ((AbstractButton) named(find(book, FastAmendPanel.class), "View_Exec")).doClick());
        final Window executions = awaitWindow(window -> window instanceof ExecutionViewerWindow);
        // Exactly one execution, the manual fill of 2 lots, must be listed before it is selected
        // for removal.
        await(() -> onEdt(() -> find(executions, ExecutionTable.class).getRowCount() == 1));
        onEdt(() -> {
            find(executions, ExecutionTable.class).getSelectionModel().setSelectionInterval(0, 0);
            return null;
        });
        SwingUtilities.invokeLater(() -> button(executions, "Remove").doClick());
        // Both effects of the removal are awaited together: the execution list empties and the
        // book's Fills returns to "null".
        await(() -> onEdt(() -> find(executions, ExecutionTable.class).getRowCount() == 0
                && "null".equals(cell(table(book), "OM1", "Fills"))));
        onEdt(() -> {
            // The viewer is disposed so that the execution-book lookup of test 8 finds the
            // execution book opened in test 5 and not this viewer.
            executions.dispose();
            return null;
        });
    }

    @Test
    @Order(5)
    void executionBookListsTheFills() throws Exception {
        // the rest of OM1 and the whole of OM2, each filled as ordered (its balance at its limit)
        fillAsOrdered("OM1");
        fillAsOrdered("OM2");
        await(() -> onEdt(() -> "4".equals(cell(table(book), "OM1", "Fills")) && "2".equals(cell(table(book), "OM2", "Fills"))));

        final Window executions = openExecutionBook();
        await(() -> onEdt(() -> find(executions, ExecutionTable.class).getRowCount() == 2));
        final ExecutionTable table = find(executions, ExecutionTable.class);
        // Compared as a set, because the execution table's row order is not fixed here.
        assertEquals(new HashSet<>(Arrays.asList("OM1 4 5130", "OM2 2 5140")), onEdt(() -> {
            final Set<String> rows = new HashSet<>();
            for (int row = 0; row < table.getRowCount(); row++) {
                rows.add(value(table, row, "Order") + " " + value(table, row, "Filled") + " " + value(table, row, "Fill Price"));
            }
            return rows;
        }));
    }

    @Test
    @Order(6)
    void splitOpensThePostTradeAllocationOfTheFilledCareOrder() throws Exception {
        // Split is used on a filled care order, and OM1 reaches Filled once the fill of test 5 is
        // booked.
        await(() -> onEdt(() -> "Filled".equals(cell(table(book), "OM1", "Status"))));
        select("OM1");
        SwingUtilities.invokeLater(() -> ((AbstractButton) named(find(book, FastAmendPanel.class), "Split")).doClick());
        final AllocationViewer allocation = (AllocationViewer) awaitWindow(window -> window instanceof AllocationViewer);
        // The allocation window is titled after the order's account, ALPHA-01 from the care-order
        // data.
        assertTrue(allocation.getTitle().endsWith("ALPHA-01"), allocation.getTitle());
        assertEquals("OM1", allocation.getOrders()[0].getLabel());
        // the order's fills, to allocate
        assertEquals("4", onEdt(() -> value(find(allocation, JTable.class), 0, "Vol")));
    }

    @Test
    @Order(7)
    void positionsAndPnlReflectTheFills() throws Exception {
        final Window positions = open("Positions", window -> window instanceof PositionsWindow);
        onEdt(() -> {
            // Expand all opens the account groups so that the instrument's row exists in the
            // table.
            button(positions, "Expand all").doClick();
            return null;
        });
        // the account's instrument: bought 4 at 5130 (the fill taken off again left out), sold 2 at
        // 5140, 10 EUR a tick of 1
        final JTable table = find(positions, JTable.class);
        // Net Qty is 4 bought minus 2 sold, that is 2. Waiting on it covers the moment the
        // positions catch up with the fills.
        await(() -> onEdt(() -> instrumentRow(table) >= 0 && "2".equals(value(table, instrumentRow(table), "Net Qty"))));
        assertEquals("4", onEdt(() -> value(table, instrumentRow(table), "Buy Qty")));
        assertEquals("2", onEdt(() -> value(table, instrumentRow(table), "Sell Qty")));
        // Two lots are matched: (5140 − 5130) = 10 points, × 2 lots × 10 EUR a point = 200.0, with
        // the removed manual fill counted nowhere.
        assertEquals("200.0", onEdt(() -> value(table, instrumentRow(table), "Realised P+L")));
    }

    @Test
    @Order(8)
    void theHeadersOfTheBookTheExecutionBookAndThePositionsShowTheirColumnNames() throws Exception {
        // the windows the tests before opened from their menus
        for (final JTable table : onEdt(() -> Arrays.asList(table(book), find(SystemFixture.showing(w -> w instanceof ManagedWindow
                && find(w, ExecutionTable.class) != null), ExecutionTable.class), find(SystemFixture.showing(w -> w instanceof PositionsWindow), PositionTable.class)))) {
            // An empty list means every header cell shows its column name at its left edge.
            assertEquals(Collections.emptyList(), onEdt(() -> hiddenHeaders(table)));
        }
    }

    /**
     * The trader logs in a second time (the client's logout ends its process, so a login is a client
     * of its own, here started again in this JVM): its order book holds the order the first login
     * sent, in its state, and the order it sends itself.
     */
    @Test
    @Order(9)
    void aSecondLoginOfTheTraderShowsTheOrdersOfTheFirstAndItsOwn() throws Exception {
        // the logout's shutdown of the client, without the end of the process that follows it
        app.shutdown(false, false);
        // a new client starts with nothing bound yet
        final java.lang.reflect.Field bindings = ObjectRegistry.class.getDeclaredField("bindings");
        // Bindings is a private field of the registry singleton, reachable only by reflection.
        bindings.setAccessible(true);
        ((Map<?, ?>) bindings.get(ObjectRegistry.getInstance())).clear();
        app = system.startClient(USER, "SessionIndex-book1-second");
        app.getGateway().sendOrder(limitOrder(FESX_H27, BuySell.BS_SELL, 1, 5125));
        // The new client's main frame has its own menu, so a fresh book is opened from it and
        // replaces the field.
        book = (OrderBookWindow) open("CMD_ADD_ORDER_BOOK", window -> window instanceof OrderBookWindow);
        // OM4 proves the new login can send; OM3 proves the book loaded the first login's orders.
        await(() -> onEdt(() -> row(table(book), "OM4") >= 0 && row(table(book), "OM3") >= 0));
        // OM3 keeps the cancelled state test 2 gave it, instead of the state it was sent in.
        assertEquals("Cancel", cell(table(book), "OM3", "Status"));
        assertEquals("5125", cell(table(book), "OM4", "Limit"));
    }

    /** A part-filled order amended in price keeps its volume and fills to its total. */
    @Test
    @Order(10)
    void aPartFilledOrderKeepsItsVolumeAfterAPriceAmendAndFillsToItsTotal() throws Exception {
        app.getGateway().sendOrder(limitOrder(FESX_H27, BuySell.BS_BUY, 3, 5110));
        await(() -> onEdt(() -> row(table(book), "OM5") >= 0));
        // 1 of its 3 lots filled at the exchange
        app.getGateway().sendFills(order("OM5").getOrderInfo(), new FillInfo[] { fill(order("OM5"), 1, 5110) });
        await(() -> onEdt(() -> "1".equals(cell(table(book), "OM5", "Fills"))));

        select("OM5");
        onEdt(() -> {
            final FastAmendPanel amend = find(book, FastAmendPanel.class);
            amend.priceField.setText("5111");
            ((AbstractButton) named(amend, "Amend")).doClick();
            return null;
        });
        await(() -> onEdt(() -> "5111".equals(cell(table(book), "OM5", "Limit"))));
        // Vol stays at 3, the total, and not the balance of 2, after the price-only amend.
        assertEquals("3", onEdt(() -> cell(table(book), "OM5", "Vol")));

        // The last 2 lots fill at the new limit: 1 + 2 = 3, the total, so the order turns Filled.
        app.getGateway().sendFills(order("OM5").getOrderInfo(), new FillInfo[] { fill(order("OM5"), 2, 5111) });
        await(() -> onEdt(() -> "3".equals(cell(table(book), "OM5", "Fills"))));
        assertEquals("Filled", onEdt(() -> cell(table(book), "OM5", "Status")));
        assertEquals("3", onEdt(() -> cell(table(book), "OM5", "Vol")));
    }

    private static OrderNode order(final String orderId) {
        // Reads the order held in the current client's session, the client that test 9 replaced.
        return app.getTableModel().getSession().getOrderById(orderId);
    }

    private static int instrumentRow(final JTable positions) {
        for (int row = 0; row < positions.getRowCount(); row++) {
            // In the expanded positions the instrument's row carries its product name in the
            // Account column; -1 means it has not appeared yet.
            if ("FESX".equals(value(positions, row, "Account"))) {
                return row;
            }
        }
        return -1;
    }

    /** The volume of the ticket's first leg. */
    private static NumericSpinner volume(final Window ticket) {
        // Casts the first leg to LegPanel to reach its spinner; the Send & Close checks in test 4
        // read this volume.
        return ((LegPanel) find(ticket, ExecutionTicketPanel.class).legs.get(0)).getVolumeSpinner();
    }

    /** Fills the order's balance at its limit ("Fill Order"), confirmed. */
    private static void fillAsOrdered(final String orderId) throws Exception {
        select(orderId);
        // Queued because the click raises the "Fill As Order" confirmation, which is then found by
        // its title.
        SwingUtilities.invokeLater(() -> ((AbstractButton) named(find(book, FastAmendPanel.class), "Fill_Order")).doClick());
        final Window confirm = awaitWindow(window -> window instanceof Dialog && "Fill As Order".equals(((Dialog) window).getTitle()));
        press(confirm, "OK");
        // Waiting for the confirmation to close keeps two fillAsOrdered calls from overlapping.
        await(() -> !confirm.isShowing());
    }

    private static void select(final String orderId) throws Exception {
        onEdt(() -> {
            final OrderBookTable table = table(book);
            final int row = row(table, orderId);
            // Selects only the one row, so that a previous selection does not carry over to the
            // panel's actions. A row of -1 is not guarded here.
            table.getSelectionModel().setSelectionInterval(row, row);
            return null;
        });
    }

    /** Right-clicks the order's row and chooses the item of the popup. */
    private static void popup(final OrderBookTable table, final String orderId, final String item) throws Exception {
        onEdt(() -> {
            // The cell rectangle places the press within the order's row, in its first column; the
            // offset of 2 pixels keeps it clear of the cell edge.
            final Rectangle cell = table.getCellRect(row(table, orderId), 0, true);
            // A MOUSE_PRESSED event with the right button and popupTrigger set to true, which is
            // what a table's popup listener reacts to.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        // The item is looked up again after the wait, since the popup is built on the press and
        // does not exist before it.
        await(() -> onEdt(() -> popupItem(item) != null));
        // Queued because items such as Details open further windows.
        SwingUtilities.invokeLater(() -> popupItem(item).doClick());
    }

    /** Chooses the menu command and returns the new window it shows. */
    private static Window open(final String command, final Predicate<Window> opened) throws Exception {
        final Set<Window> before = showing();
        clickMenu(command);
        // The predicate is applied only to windows that are new since before the click, so the
        // same class alone is not enough.
        return awaitWindow(window -> !before.contains(window) && opened.test(window));
    }

    private static void press(final Window window, final String text) {
        // Always queued, so pressing a button of a modal dialog never blocks the test thread.
        SwingUtilities.invokeLater(() -> button(window, text).doClick());
    }

    private static Set<Window> showing() throws Exception {
        // Read on the EDT, because window visibility is Swing state.
        return onEdt(() -> {
            final Set<Window> windows = new HashSet<>();
            for (final Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    windows.add(window);
                }
            }
            return windows;
        });
    }

    private static OrderBookTable table(final Component window) {
        return find(window, OrderBookTable.class);
    }

    private static int row(final JTable table, final String orderId) {
        // The null check lets awaits poll before the window's table exists; a missing table and a
        // missing order both give -1.
        for (int row = 0; table != null && row < table.getRowCount(); row++) {
            if (orderId.equals(value(table, row, "Order"))) {
                return row;
            }
        }
        return -1;
    }

    private static String cell(final JTable table, final String orderId, final String column) {
        // Combines the row lookup with the column lookup; when the order is absent, the row passed
        // on is -1.
        return value(table, row(table, orderId), column);
    }

    /**
     * Values come in the table's view order, top to bottom, which is the order the audit
     * assertions expect.
     */
    private static List<String> column(final JTable table, final String column) {
        final List<String> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(value(table, row, column));
        }
        return values;
    }

    private static String value(final JTable table, final int row, final String column) {
        // Columns are matched by their shown header name, so a renamed header makes this throw
        // IllegalArgumentException, not return a wrong cell.
        for (int index = 0; index < table.getColumnCount(); index++) {
            if (column.equals(table.getColumnName(index))) {
                // String.valueOf turns a null cell into "null", which several assertions compare
                // against.
                return String.valueOf(table.getValueAt(row, index));
            }
        }
        throw new IllegalArgumentException(column);
    }

    /** The columns whose header cell does not show the column's name at its left (the topmost component there). */
    private static List<String> hiddenHeaders(final JTable table) {
        final List<String> hidden = new ArrayList<>();
        for (int column = 0; column < table.getColumnCount(); column++) {
            final TableColumn header = table.getColumnModel().getColumn(column);
            // A column without a renderer of its own falls back to the header's default renderer,
            // and the component is rendered as for header row -1.
            final Component cell = (header.getHeaderRenderer() != null ? header.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer())
                    .getTableCellRendererComponent(table, header.getHeaderValue(), false, false, -1, column);
            // The renderer component has no size of its own outside the table, so it is given
            // 100×20 and laid out before it is probed.
            cell.setSize(100, 20);
            ((Container) cell).doLayout();
            // The point (2, 10) sits at the left edge, halfway down the cell; a plain label
            // renderer returns itself there, and a panel returns its child.
            final Component top = cell.getComponentAt(2, 10);
            // A column counts as hidden unless the component at that point is a label whose text
            // equals the column name.
            if (!(top instanceof JLabel && table.getColumnName(column).equals(((JLabel) top).getText()))) {
                hidden.add(table.getColumnName(column));
            }
        }
        return hidden;
    }

    private static boolean hasText(final Component component, final String text) {
        // String.valueOf keeps a null text from throwing while the component tree is searched.
        if (component instanceof javax.swing.JLabel && String.valueOf(((javax.swing.JLabel) component).getText()).contains(text)
                || component instanceof javax.swing.text.JTextComponent && String.valueOf(((javax.swing.text.JTextComponent) component).getText()).contains(text)) {
            return true;
        }
        if (component instanceof Container) {
            // Searches depth first and stops at the first match anywhere in the tree.
            for (final Component child : ((Container) component).getComponents()) {
                if (hasText(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasMessage(final Window window, final String text) {
        // Only dialogs are searched for an option pane, so frames that happen to contain the same
        // text never match.
        final JOptionPane pane = window instanceof Dialog ? find(window, JOptionPane.class) : null;
        return pane != null && String.valueOf(pane.getMessage()).contains(text);
    }

    /** The Filter Panel item of the book's popup shows or hides the filter panel of the book. */
    @Test
    @Order(11)
    void theFilterPanelItemOfThePopupTogglesTheFilterPanel() throws Exception {
        // The filter panel is found from the table's OrderBookTab ancestor, so it belongs to this
        // book and to no other tab.
        final FilterPanel2 filters = onEdt(() -> find(SwingUtilities.getAncestorOfClass(OrderBookTab.class, table(book)), FilterPanel2.class));
        // The starting visibility is recorded, so the toggle is checked whichever state the panel
        // began in.
        final boolean shown = onEdt(() -> filters.isVisible());
        popup(table(book), "OM1", "Filter Panel");
        await(() -> onEdt(() -> filters.isVisible() != shown));
    }

    /** A new execution book, opened from the first item of the Viewers menu's Execution Book. */
    private static ManagedWindow openExecutionBook() throws Exception {
        final Set<Window> before = showing();
        SwingUtilities.invokeLater(() -> {
            // The Viewers menu is the second menu of the main frame's bar, taken by index and not
            // by name.
            final JMenu viewers = app.getMainFrame().getJMenuBar().getMenu(1);
            for (int i = 0; i < viewers.getItemCount(); i++) {
                // Each submenu titled Execution Book has its first item clicked.
                if (viewers.getItem(i) instanceof JMenu && "Execution Book".equals(viewers.getItem(i).getText())) {
                    ((JMenu) viewers.getItem(i)).getItem(0).doClick();
                }
            }
        });
        // A ManagedWindow that was not showing before counts as the new execution book.
        return (ManagedWindow) awaitWindow(window -> window instanceof ManagedWindow && !before.contains(window));
    }

    /** An execution book deleted from its Window menu stops its table's refresh timer with it. */
    @Test
    @Order(12)
    void aDeletedExecutionBookStopsItsRefreshTimer() throws Exception {
        final ManagedWindow executions = openExecutionBook();
        // Both fields are private, so the timer and the registry's map are reached by reflection.
        final java.lang.reflect.Field timerField = ExecutionBookTab.class.getDeclaredField("refreshTimer");
        final java.lang.reflect.Field timersField = ThrottleRegistry.class.getDeclaredField("timers");
        timerField.setAccessible(true);
        timersField.setAccessible(true);
        // The timer belongs to the ExecutionBookTab that holds the window's execution table.
        final Object timer = timerField.get(onEdt(() -> SwingUtilities.getAncestorOfClass(ExecutionBookTab.class, find(executions, ExecutionTable.class))));
        final Map<?, ?> timers = (Map<?, ?>) timersField.get(ThrottleRegistry.getInstance());
        // Confirms the timer was registered, so that its absence later follows from the deletion.
        assertTrue(onEdt(() -> timers.containsKey(timer)));

        SwingUtilities.invokeLater(() -> {
            // The first menu of the execution book's own bar holds Delete Window.
            final JMenu window = executions.getJMenuBar().getMenu(0);
            for (int i = 0; i < window.getItemCount(); i++) {
                if (window.getItem(i) != null && "Delete Window".equals(window.getItem(i).getText())) {
                    window.getItem(i).doClick();
                }
            }
        });
        // Deletion asks for confirmation first, in a dialog titled like the menu item.
        final Window confirm = awaitWindow(window -> window instanceof Dialog && "Delete Window".equals(((Dialog) window).getTitle()));
        press(confirm, "Yes");
        // Waiting until both the book and the confirmation are gone ensures the deletion has
        // finished before the registry is read.
        await(() -> !executions.isShowing() && !confirm.isShowing());
        assertFalse(onEdt(() -> timers.containsKey(timer)));
    }
}
