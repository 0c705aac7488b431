/*
 * Drives the trading client's Swing screens end to end against a back end and client started once
 * for the class, with care orders booked at start. It covers order import, book and fills exports,
 * allocation and allocation profiles, the care-order workflow, bulking, reparenting, manual
 * average fills, positions and e-ticket actions. The tests share one order session and run in
 * @Order sequence, so later ones build on earlier ones: the FESXH27 care order acknowledged at
 * order 4 is filled at orders 5 and 16, and the bulk made at order 6 is joined at orders 8 and 10.
 * Each test opens windows through menus and queues clicks on the event dispatch thread. It then
 * polls with await until the session or a table shows the effect. Helpers find a row by the order
 * label in column 0, a cell by column name, and windows or components among those showing.
 */
package app.ui;

import static app.ui.SystemFixture.first;
import static app.ui.SystemFixture.await;
import static app.ui.SystemFixture.fill;
import static app.ui.SystemFixture.button;
import static app.ui.SystemFixture.clickMenu;
import static app.ui.SystemFixture.find;
import static app.ui.SystemFixture.named;
import static app.ui.SystemFixture.onEdt;
import static app.ui.SystemFixture.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.datamodel.types.AllocationStatus2;
import com.obvevex.ostp.clientserver.datamodel.types.WorkflowStatus;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.settings.allocationprofile.AllocProfile;
import com.obvevex.ostp.frontend.PostTradeAllocation.AllocationViewer;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.viewers.Settings.ViewerSettingsPanel;
import com.obvevex.ostp.frontend.viewers.eticket.ETicketViewer;

import io.reactivex.disposables.Disposable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OrderFlowJobsTest {

    /**
     * The user the client signs in as. It is the same trader the care orders are booked to, so
     * those orders appear in this client's book and inbox.
     */
    private static final String USER = "trader01";

    /**
     * Started once in startSystem and closed in stopSystem; every test talks to the same back end
     * through it.
     */
    private static SystemFixture system;
    /**
     * The client from startClient. The helpers reach its gateway, order session, allocation
     * settings and export directories through it.
     */
    private static TraderApp app;
    /** What the column settings panels log as errors (a viewer's settings they could not apply). */
    private static final StringWriter settingsErrors = new StringWriter();

    /**
     * The care orders the sales trader trader02 has given trader01 (the back end books them at
     * start): one waiting for acknowledgement, three dealt alike (to bulk) and one dealt (to fill and
     * allocate).
     */
    private static final String CARE_ORDERS = "["
            + "{ 'trader': 'trader01', 'sales': 'trader02', 'contract': 'FESXH27', 'side': 'B', 'lots': 5, 'price': 5118, 'account': 'ALPHA-01', 'workflow': 2 },"
            + "{ 'trader': 'trader01', 'sales': 'trader02', 'contract': 'FESXU27', 'side': 'S', 'lots': 2, 'price': 5150, 'account': 'ALPHA-01', 'workflow': 4 },"
            + "{ 'trader': 'trader01', 'sales': 'trader02', 'contract': 'FESXU27', 'side': 'S', 'lots': 3, 'price': 5150, 'account': 'ALPHA-01', 'workflow': 4 },"
            + "{ 'trader': 'trader01', 'sales': 'trader02', 'contract': 'FESXU27', 'side': 'S', 'lots': 4, 'price': 5150, 'account': 'ALPHA-01', 'workflow': 4 },"
            + "{ 'trader': 'trader01', 'sales': 'trader02', 'contract': 'FESXM27', 'side': 'B', 'lots': 4, 'price': 5130, 'account': 'ALPHA-01', 'workflow': 4 },"
            + "{ 'trader': 'trader01', 'sales': 'trader02', 'contract': 'ESM27', 'side': 'B', 'lots': 400, 'price': 20, 'account': 'ALPHA-01', 'workflow': 4 } ]";

    /**
     * Runs once before any test. It starts the back end with CARE_ORDERS booked and sets all the
     * client settings, then starts the client with those settings already in place. Last, it hooks
     * the settings-error writer.
     */
    @BeforeAll
    static void startSystem() throws Exception {
        // Books the care orders given as CARE_ORDERS; careOrder and bookOrders later find them in
        // the client's session by contract mnemonic.
        system = SystemFixture.start(CARE_ORDERS);
        system.setClientSetting("IMPORT_ORDER_VIEWER_ENABLED", "true");
        system.setClientSetting("POST_TRADE_ALLOCATION_ENABLED", "true");
        system.setClientSetting("POST_TRADE_ALLOCATION_PROFILES_ENABLED", "true");
        system.setClientSetting("MANUAL_FILL_ENABLED", "true");
        system.setClientSetting("BULK_ORDERS_ENABLED", "true");
        system.setClientSetting("PARENT_CHILD_EXCHANGES", "EUREX");
        system.setClientSetting("ALLOW_REPARENT_ENABLED", "true");
        system.setClientSetting("BOOK_ORDERS", "false");
        // Opened after every setClientSetting call above, so the session starts with all of them
        // already set.
        app = system.startClient(USER, "SessionIndex-book2");
        // An appender writing into settingsErrors. It is started before use and attached only to
        // the TableSettingsPanel logger, so settingsErrors holds nothing but what that class logs.
        // Tests assert it is still empty after a viewer with an order table opens.
        final WriterAppender log = WriterAppender.createAppender(null, null, settingsErrors, "table-settings", false, true);
        log.start();
        ((org.apache.logging.log4j.core.Logger) LogManager.getLogger(TableSettingsPanel.class)).addAppender(log);
    }

    @AfterAll
    static void stopSystem() throws Exception {
        // Null when SystemFixture.start failed, in which case there is nothing to close.
        if (system != null) {
            system.close();
        }
    }

    @Test
    @Order(1)
    void importSendsTheOrdersOfACsvFileAndReportsAMalformedLine() throws Exception {
        // Order 1, along with the ticket test below. imported() counts every non-parent order in
        // the session, so the size checks here assume no earlier test has sent one.
        clickMenu("Order_Import");
        final ImportOrdersViewer viewer = awaitWindow(ImportOrdersViewer.class);
        // Each row fills the 15 header columns of csv. Side, lots, exchange, instrument, maturity,
        // price and account become, for example, a buy of 2 FESXH27 at 5118 for ALPHA-01.
        final Path orders = csv("1,B,2,EUREX,FESX,F,2027H,,5118,,,,1,ALPHA-01,", "2,S,3,EUREX,FESX,F,2027M,,5130,,,,1,ALPHA-02,");
        chooseFile(viewer, orders);
        final JTable table = find(viewer, JTable.class);
        // The chooser's approval fills the table asynchronously, so this waits until both rows are
        // parsed and marked VALID before Send is pressed.
        await(() -> onEdt(() -> table.getRowCount() == 2 && "VALID".equals(cell(table, 0, "Status")) && "VALID".equals(cell(table, 1, "Status"))));
        // Queued with invokeLater, which returns at once. The test thread can then go on to press
        // Yes in the confirmation the click brings up.
        SwingUtilities.invokeLater(() -> button(viewer, "Send").doClick());
        pressInDialog("Yes");
        await(() -> onEdt(() -> "SENT".equals(cell(table, 0, "Status")) && "SENT".equals(cell(table, 1, "Status"))));
        // the order manager stand-in acknowledged both: working, with its ids
        await(() -> imported().size() == 2);
        // Each imported order is printed as "price side lots contract account status" and sorted,
        // so the check does not depend on the session's order. The price prints as a double, for
        // example 5118.0, and both orders must be acknowledged as working.
        assertEquals(Arrays.asList("5118.0 B 2 FESXH27 ALPHA-01 " + OrderStatus.OS_WORK, "5130.0 S 3 FESXM27 ALPHA-02 " + OrderStatus.OS_WORK),
                imported().stream().map(order -> order.getLimitPriceValue() + " " + order.getBuySell().getShortName() + " " + order.getOrderLots()
                        + " " + order.getGlContract().getMnemo() + " " + order.getOrderInfo().account + " " + order.getOrderStatus()).sorted().collect(Collectors.toList()));

        // A second file into the same viewer. Row 2 stops after its fourth field, so it is marked
        // INVALID with a reject reason about formatting, while row 1 stays VALID.
        chooseFile(viewer, csv("1,B,2,EUREX,FESX,F,2027H,,5118,,,,1,ALPHA-01,", "2,S,3,EUREX"));
        await(() -> onEdt(() -> table.getRowCount() == 2 && "INVALID".equals(cell(table, 1, "Status"))));
        assertEquals("VALID", onEdt(() -> cell(table, 0, "Status")));
        assertTrue(onEdt(() -> cell(table, 1, "Reject Reason")).contains("incorrectly formatted row"));
        // One invalid row disables Send for the whole file, and no order is sent: the count stays
        // at the 2 from the first file.
        assertFalse(onEdt(() -> button(viewer, "Send").isEnabled()));
        assertEquals(2, imported().size());
        SwingUtilities.invokeLater(() -> button(viewer, "Close").doClick());
    }

    /** Without booking (no Book buttons), Order Ticket opens the details of the selected import row. */
    @Test
    @Order(1)
    void importOrderTicketOpensTheSelectedRowWithoutBooking() throws Exception {
        clickMenu("Order_Import");
        final ImportOrdersViewer viewer = awaitWindow(ImportOrdersViewer.class);
        chooseFile(viewer, csv("1,B,2,EUREX,FESX,F,2027H,,5118,,,,1,ALPHA-01,"));
        final JTable table = find(viewer, JTable.class);
        await(() -> onEdt(() -> table.getRowCount() == 1 && "VALID".equals(cell(table, 0, "Status"))));
        // Selects the row directly on the event dispatch thread. Order Ticket is enabled by the
        // selection, so the next line waits for it.
        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            return null;
        });
        await(() -> onEdt(() -> button(viewer, "Order Ticket").isEnabled()));
        SwingUtilities.invokeLater(() -> button(viewer, "Order Ticket").doClick());
        final OrderDetailsWindow details = awaitWindow(OrderDetailsWindow.class);
        // Both steps run in one queued task: the details window is disposed before the viewer is
        // closed.
        SwingUtilities.invokeLater(() -> {
            details.dispose();
            button(viewer, "Close").doClick();
        });
    }

    @Test
    @Order(2)
    void orderBookExportsToACsvFileWhoseRowsMatchTheBook() throws Exception {
        // the user's report preferences: CSV reports go to a directory of theirs, and an export
        // is copied to the clipboard
        final Path reports = Files.createTempDirectory(system.getWorkingDirectory(), "reports");
        // Sets the report preferences on the settings viewer's own fields, found by tool tip.
        // postActionEvent fires each field's action listeners as Enter would, which is how the
        // typed directory is taken up. The export option combo is the first one, searched under
        // each top-level child in turn, that holds ExportAction.COPY among its items.
        onEdt(() -> {
            final ViewerSettingsPanel preferences = find(TraderApp.getSettingsViewer(), ViewerSettingsPanel.class);
            final JTextField location = (JTextField) findByTip(preferences, "Double click to choose file location");
            location.setText(reports.toString());
            location.postActionEvent();
            final JTextField htmlLocation = (JTextField) findByTip(preferences, "Double click to choose directory");
            htmlLocation.setText(reports.toString());
            htmlLocation.postActionEvent();
            final JComboBox<?> option = (JComboBox<?>) Arrays.stream(preferences.getComponents()).map(c -> findCombo(c, ExportAction.COPY))
                    .filter(c -> c != null).findFirst().orElseThrow(IllegalStateException::new);
            option.setSelectedItem(ExportAction.COPY);
            return null;
        });
        clickMenu("CMD_ADD_ORDER_BOOK");
        final OrderBookWindow book = awaitWindow(OrderBookWindow.class);
        final JTable table = find(book, OrderBookTable.class);
        // Waits until the book has one row for each order in the session, so the export covers all
        // of them.
        await(() -> onEdt(() -> table.getRowCount() == bookOrders().size()));
        // menuItem searches the book's menu bar depth first and takes the first item with this
        // exact text.
        SwingUtilities.invokeLater(() -> menuItem(book.getJMenuBar(), "Order Book Tab [CSV]").doClick());
        // Polls the reports directory until any .csv file appears; the directory is new, so that
        // file is this export.
        await(() -> Files.list(reports).anyMatch(file -> file.getFileName().toString().endsWith(".csv")));
        final Path file = Files.list(reports).filter(f -> f.getFileName().toString().endsWith(".csv")).findFirst().get();
        // A fixed pause after the file first appears and before its lines are read. The HTML
        // checks below wait for the closing tag instead.
        Thread.sleep(500);
        // the rows after the header and its blank line: the book's cells as shown, then the row number
        final List<String> lines = Files.readAllLines(file, StandardCharsets.ISO_8859_1);
        // The header is the column names joined by commas with no trailing comma. indexOf gives -1
        // when it is absent, and header > 0 also needs at least one line before it. The rows start
        // two lines after it: the header, then a blank line.
        final int header = lines.indexOf(onEdt(() -> columns(table)));
        assertTrue(header > 0, String.valueOf(lines));
        // Rebuilds every row as the export should write it. Each cell is written followed by a
        // comma, with null or whitespace-only cells left empty, then the 1-based row number and a
        // final comma. For example, row 0 with cells "X" and blank gives "X,,1,".
        final List<String> expected = onEdt(() -> {
            final List<String> rows = new ArrayList<>();
            for (int row = 0; row < table.getRowCount(); row++) {
                final StringBuilder line = new StringBuilder();
                for (int column = 0; column < table.getColumnCount(); column++) {
                    final Object value = table.getValueAt(row, column);
                    line.append(value == null || String.valueOf(value).trim().isEmpty() ? "" : String.valueOf(value)).append(',');
                }
                rows.add(line.append(row + 1).append(',').toString());
            }
            return rows;
        });
        assertEquals(expected, lines.subList(header + 2, lines.size()));
        // The first field of each line is an order label. The set of labels must equal the
        // session's, so every order is exported and no other.
        assertEquals(bookOrders().stream().map(OrderNode::getLabel).collect(Collectors.toSet()),
                lines.subList(header + 2, lines.size()).stream().map(line -> line.split(",")[0]).collect(Collectors.toSet()));

        // the tab as HTML: a cell of each order of the book
        SwingUtilities.invokeLater(() -> menuItem(book.getJMenuBar(), "Order Book Tab [HTML]").doClick());
        await(() -> Files.list(reports).anyMatch(f -> f.getFileName().toString().endsWith(".html")));
        final Path htmlFile = Files.list(reports).filter(f -> f.getFileName().toString().endsWith(".html")).findFirst().get();
        // Reads the page only once it ends with its closing tag, so a half-written file is not
        // checked.
        await(() -> new String(Files.readAllBytes(htmlFile), StandardCharsets.ISO_8859_1).endsWith("</HTML>"));
        final String html = new String(Files.readAllBytes(htmlFile), StandardCharsets.ISO_8859_1);
        for (final OrderNode order : bookOrders()) {
            // Each label must appear as the text of a FONT element, which is how the page marks a
            // cell.
            assertTrue(html.contains(">" + order.getLabel() + "</FONT>"), order.getLabel() + " in " + html);
        }
        SwingUtilities.invokeLater(book::dispose);
    }

    @Test
    @Order(3)
    void splitAllocatesAFillAcrossTwoAccounts() throws Exception {
        // the care order of 4 lots, dealt in two fills of 2
        final OrderNode care = careOrder("FESXM27");
        app.getGateway().sendFills(care.getOrderInfo(), new FillInfo[] { fill(care, 2, 5129), fill(care, 2, 5130) });
        // The order is filled only after both fills, 2 + 2 = 4 lots, have been applied.
        await(() -> care.getOrderStatus() == OrderStatus.OS_FILLED);
        clickMenu("CMD_ADD_ORDER_BOOK");
        final OrderBookWindow book = awaitWindow(OrderBookWindow.class);
        final OrderBookTable table = find(book, OrderBookTable.class);
        await(() -> onEdt(() -> table.getRowCount() == bookOrders().size()));
        select(table, care);
        SwingUtilities.invokeLater(() -> button(book, "Split").doClick());
        final AllocationViewer allocation = awaitWindow(AllocationViewer.class);
        // Sizes and lays out the allocation viewer before its account cells and their buttons are
        // reached.
        onEdt(() -> {
            allocation.setSize(900, 520);
            allocation.validate();
            return null;
        });
        // 3 lots to ALPHA-01, 1 to ALPHA-02, each account chosen in its chooser
        final String[] accounts = { "ALPHA-01", "ALPHA-02" };
        final String[] lots = { "3", "1" };
        for (int account = 0; account < 2; account++) {
            // A final copy of the loop index, so the lambdas below can read it.
            final int cell = account;
            // The chooser panel in account cell 0 or 1 of the first leg; its button opens the
            // account dialog.
            final ContractSelectorPanel selector = onEdt(() -> (ContractSelectorPanel) allocation.getLeg(0).getAccountCells().getCell(cell));
            SwingUtilities.invokeLater(() -> selector.button.doClick());
            final AmendOrderDialog chooser = awaitWindow(AmendOrderDialog.class);
            onEdt(() -> {
                final JComboBox<?> combo = find(chooser, JComboBox.class);
                // Selects the item whose text equals the account. If no item matches, the combo's
                // selection is left as it was.
                for (int i = 0; i < combo.getItemCount(); i++) {
                    if (accounts[cell].equals(String.valueOf(combo.getItemAt(i)))) {
                        combo.setSelectedIndex(i);
                    }
                }
                return null;
            });
            SwingUtilities.invokeLater(() -> button(chooser, "OK").doClick());
            await(() -> onEdt(() -> selector.getValue() != null));
            // Types the lots and then sends focusLost straight to every focus listener of the
            // field, so the value is taken up without moving the real focus.
            onEdt(() -> {
                selector.textField.setText(lots[cell]);
                for (final FocusListener listener : selector.textField.getFocusListeners()) {
                    listener.focusLost(new FocusEvent(selector.textField, FocusEvent.FOCUS_LOST));
                }
                return null;
            });
        }
        // Both clicks are queued, and the event dispatch thread runs them in that order, so the
        // average allocation is calculated before the commit.
        SwingUtilities.invokeLater(() -> button(allocation, "Calculate Average Allocation").doClick());
        SwingUtilities.invokeLater(() -> button(allocation, "Commit and Return").doClick());
        // the order manager holds the allocation: every filled lot given out, 3 and 1
        await(() -> care.getOrderInfo().allocStatusId == AllocationStatus2.COMPLETELY_ALLOCATED.getNumericValue());
        // Reads the committed allocation back by the order label. Printed as "account=lots" and
        // sorted, it must be ALPHA-01=3 and ALPHA-02=1, which together give out all 4 filled lots.
        final Allocation held = app.getStaticDataService().getAllocationDetail(care.getLabel(), false, null, null);
        assertEquals(Arrays.asList("ALPHA-01=3", "ALPHA-02=1"),
                Arrays.stream(held.getAccounts()).map(detail -> detail.getAccountName() + "=" + detail.getLots()).sorted().collect(Collectors.toList()));
        SwingUtilities.invokeLater(() -> {
            allocation.dispose();
            book.dispose();
        });
    }

    @Test
    @Order(4)
    void careOrderIsAcknowledgedAndReleasedFromTheInbox() throws Exception {
        final OrderNode care = careOrder("FESXH27");
        // Before any action the FESXH27 care order is still in the Submitting workflow state.
        assertEquals(WorkflowStatus.Submitting.getNumericValue().intValue(), care.getOrderInfo().clientOrderStatus);
        clickMenu("CMD_ADD_ORDER_BOOK_Inbox");
        final OrderBookWindow inbox = awaitWindow(OrderBookWindow.class);
        final OrderBookTable table = find(inbox, OrderBookTable.class);
        // The inbox loads its rows asynchronously; selecting before any row is shown would select
        // nothing.
        await(() -> onEdt(() -> table.getRowCount() > 0));
        select(table, care);
        await(() -> onEdt(() -> button(inbox, "Ack").isEnabled()));
        SwingUtilities.invokeLater(() -> button(inbox, "Ack").doClick());
        // Ack moves the order to Dealing. The next step waits for the status rather than the
        // table, since the order info updates first.
        await(() -> care.getOrderInfo().clientOrderStatus == WorkflowStatus.Dealing.getNumericValue().intValue());
        // Selected again before Dealing Finished, and the button is awaited enabled before it is
        // clicked.
        select(table, care);
        await(() -> onEdt(() -> button(inbox, "Dealing Finished").isEnabled()));
        SwingUtilities.invokeLater(() -> button(inbox, "Dealing Finished").doClick());
        await(() -> care.getOrderInfo().clientOrderStatus == WorkflowStatus.Reporting.getNumericValue().intValue());
        // The inbox's ClStatus column shows the same workflow state, read through cellOf by the
        // order label.
        assertEquals("Reporting", onEdt(() -> cellOf(table, care, "ClStatus")));
        SwingUtilities.invokeLater(inbox::dispose);
    }

    @Test
    @Order(5)
    void eTicketsAndOutstandingExecutionsShowTheOrdersAndFills() throws Exception {
        clickMenu("CMD_ETICKET_VIEWER");
        final ETicketViewer tickets = awaitWindow(ETicketViewer.class);
        final JTable ticketTable = find(tickets, JTable.class);
        // a fill of the acknowledged care order comes in: it is an e-ticket of that order
        final OrderNode care = careOrder("FESXH27");
        // A fill of 1 lot at 5118 on the FESXH27 care order acknowledged at order 4. It is also
        // the 1-lot fill that orders 11 and 16 count on.
        app.getGateway().sendFills(care.getOrderInfo(), new FillInfo[] { fill(care, 1, 5118) });
        await(() -> care.getOrderInfo().cumulQty == 1);
        await(() -> onEdt(() -> ticketTable.getRowCount() > 0));
        // The last e-ticket row's column 0 holds a TradeDisplayBase whose trade must be the care
        // order itself.
        assertEquals(care, onEdt(() -> ((TradeDisplayBase) ticketTable.getValueAt(ticketTable.getRowCount() - 1, 0)).getTrade()));

        clickMenu("CMD_ADD_OUTSTANDING_EXECUTIONS");
        final Window outstanding = awaitWindow(com.obvevex.ostp.frontend.viewers.executions2.viewer.OutstandingExecutionViewerWindow.class);
        final JTable executions = find(outstanding, JTable.class);
        // the fills the order manager reported: the two of the allocated order and this one
        await(() -> onEdt(() -> executions.getRowCount() == 3));
        // Each execution is printed as "order id, lots, price" and the rows are sorted, so the
        // test does not depend on the viewer's row order.
        assertEquals(Arrays.asList(care.getLabel() + " 1 5118", care4() + " 2 5129", care4() + " 2 5130"), onEdt(() -> {
            final List<String> rows = new ArrayList<>();
            for (int row = 0; row < executions.getRowCount(); row++) {
                rows.add(cell(executions, row, "FullOrderId") + " " + cell(executions, row, "Filled") + " " + cell(executions, row, "Fill Price"));
            }
            return rows.stream().sorted().collect(Collectors.toList());
        }));
        SwingUtilities.invokeLater(() -> {
            outstanding.dispose();
            tickets.dispose();
        });
    }

    @Test
    @Order(6)
    void threeCareOrdersAreBulkedAndOneIsTakenOutOfTheBulk() throws Exception {
        // The three FESXU27 care orders, sells of 2, 3 and 4 lots, to be bulked together.
        final List<OrderNode> lines = bookOrders().stream().filter(o -> o.isParentOrder() && "FESXU27".equals(o.getGlContract().getMnemo()))
                .collect(Collectors.toList());
        assertEquals(3, lines.size());
        // the user's bulk preferences: confirm a bulk's creation and a child's removal
        onEdt(() -> {
            final Component preferences = find(TraderApp.getSettingsViewer(), BulkPreferencesPanel.class);
            ((AbstractButton) named(preferences, "CONFIRM_BULK_CREATION_CHECKBOX")).doClick();
            ((AbstractButton) named(preferences, "CONFIRM_BULK_REMOVAL_CHECKBOX")).doClick();
            return null;
        });
        clickMenu("CMD_ADD_ORDER_BOOK");
        final OrderBookWindow book = awaitWindow(OrderBookWindow.class);
        final OrderBookTable table = find(book, OrderBookTable.class);
        await(() -> onEdt(() -> table.getRowCount() == bookOrders().size()));
        // All three rows are selected at once; Bulk is enabled only for the selection.
        select(table, lines.toArray(new OrderNode[0]));
        await(() -> onEdt(() -> button(book, "Bulk").isEnabled()));
        SwingUtilities.invokeLater(() -> button(book, "Bulk").doClick());
        // The bulk confirmation dialog must show before its Yes is pressed, because pressInDialog
        // clicks the first showing dialog with that button.
        awaitWindow(OrderDialog.class);
        pressInDialog("Yes");
        // the order manager acknowledged the bulk parent of the lines' 9 lots, then each line as its child
        await(() -> bookOrders().stream().anyMatch(o -> o.getOrderInfo().isBulkParent()));
        final OrderNode bulk = bookOrders().stream().filter(o -> o.getOrderInfo().isBulkParent()).findFirst().get();
        // the lines join it one at a time, and each join updates the lots it holds
        await(() -> bulk.getOrderLots() == 9);
        assertEquals("FESXU27 S 9 " + OrderStatus.OS_WORK, bulk.getGlContract().getMnemo() + " " + bulk.getBuySell().getShortName() + " "
                + bulk.getOrderLots() + " " + bulk.getOrderStatus());
        // Each line names the bulk as its parent once it has joined.
        await(() -> lines.stream().allMatch(line -> bulk.getLabel().equals(line.getOrderInfo().parentOrderId)));
        // the book shows the bulk
        await(() -> onEdt(() -> shows(table, bulk)));

        // "Remove from Bulk" on the bulk shows its children; one of them selected and removed is no
        // child any more, the others stay in the bulk
        select(table, bulk);
        // Remove from Bulk is enabled for the bulk row and opens a selector of its children.
        await(() -> onEdt(() -> button(book, "Remove from Bulk").isEnabled()));
        SwingUtilities.invokeLater(() -> button(book, "Remove from Bulk").doClick());
        final BulkSelectorViewer children = awaitComponent(BulkSelectorViewer.class);
        // Opening the selector, a viewer with an order table, must log no settings error.
        assertEquals("", settingsErrors.toString());
        final OrderBookTable childTable = find(children, OrderBookTable.class);
        await(() -> onEdt(() -> childTable.getRowCount() == 3));
        // The first of the three lines is chosen, whichever of them the session listed first.
        select(childTable, lines.get(0));
        SwingUtilities.invokeLater(() -> button(children, "Select").doClick());
        pressInDialog("Yes");
        await(() -> lines.get(0).getOrderInfo().parentOrderId.isEmpty());
        // The other lines keep the bulk as their parent.
        assertEquals(bulk.getLabel(), lines.get(1).getOrderInfo().parentOrderId);
        // the bulk holds what its two children still hold
        await(() -> bulk.getOrderLots() == lines.get(1).getOrderLots() + lines.get(2).getOrderLots());
        SwingUtilities.invokeLater(book::dispose);
    }

    @Test
    @Order(7)
    void anOrderIsReparentedUnderACareOrderAndTakenOffItWithMinusChild() throws Exception {
        // the care order taken out of the bulk, and an order of the trader on its contract and side
        final OrderNode care = bookOrders().stream().filter(o -> o.isParentOrder() && !o.getOrderInfo().isBulkParent()
                && "FESXU27".equals(o.getGlContract().getMnemo()) && o.getOrderInfo().parentOrderId.isEmpty()).findFirst().get();
        // A one-lot, non-parent copy of the freed FESXU27 care order with one matching leg, sent
        // through the gateway. Clearing the global id and the parent flag means it is sent as a
        // new plain order, not the care order itself.
        final OrderInfo sent = care.getOrderInfo().copy(false);
        sent.globalSLEOrderId = "";
        sent.isParent = false;
        sent.orderLots = 1;
        final LegInfo leg = LegRow.emptyLeg();
        leg.setGLContract(sent.getGLContract());
        leg.setLegBuySell(sent.getOrderBuySell());
        leg.setLegNo(1);
        leg.setTicks(1);
        leg.setLegLots(1);
        sent.setLegInfo(new LegInfo[] { leg });
        app.getGateway().sendOrder(sent);
        // the order as the order manager acknowledged it, in place of the one shown as waiting under its client id
        await(() -> bookOrders().stream().anyMatch(o -> !o.isParentOrder() && "FESXU27".equals(o.getGlContract().getMnemo())
                && !sent.clientAppliId.equals(o.getLabel())));
        final OrderNode order = bookOrders().stream().filter(o -> !o.isParentOrder() && "FESXU27".equals(o.getGlContract().getMnemo())
                && !sent.clientAppliId.equals(o.getLabel())).findFirst().get();
        clickMenu("CMD_ADD_ORDER_BOOK");
        final OrderBookWindow book = awaitWindow(OrderBookWindow.class);
        final OrderBookTable table = find(book, OrderBookTable.class);

        // "Reparent": the care order chosen as its parent
        final ReparentViewer parents = reparentViewer(book, table, order);
        assertEquals("", settingsErrors.toString());
        final OrderBookTable parentTable = find(parents, OrderBookTable.class);
        await(() -> onEdt(() -> shows(parentTable, care)));
        select(parentTable, care);
        SwingUtilities.invokeLater(() -> button(parents, "Reparent").doClick());
        // The parent change shows in the order's own info as the care order's label.
        await(() -> care.getLabel().equals(order.getOrderInfo().parentOrderId));

        // "- Child" on it under its parent: it is no child any more
        onEdt(() -> {
            // Checks the care order's row in the book. The test then waits for the book to show
            // the child before selecting it for "- Child".
            table.setChecked(care, true);
            return null;
        });
        await(() -> onEdt(() -> shows(table, order)));
        select(table, order);
        await(() -> onEdt(() -> button(book, "- Child").isEnabled()));
        SwingUtilities.invokeLater(() -> button(book, "- Child").doClick());
        // After "- Child" the order has no parent again, which orders 9, 10 and 14 rely on when
        // they look it up.
        await(() -> order.getOrderInfo().parentOrderId.isEmpty());
        SwingUtilities.invokeLater(book::dispose);
    }

    @Test
    @Order(8)
    void aCareOrderDroppedOnABulkJoinsItAndTheBulkHoldsItsVolumeToo() throws Exception {
        // the bulk holding two of the three care orders, and the third, taken out of it
        final OrderNode bulk = bookOrders().stream().filter(o -> o.getOrderInfo().isBulkParent()).findFirst().get();
        // The FESXU27 care order taken out of the bulk at order 6: a parent, not a bulk, and with
        // no parent of its own.
        final OrderNode care = bookOrders().stream().filter(o -> o.isParentOrder() && !o.getOrderInfo().isBulkParent()
                && "FESXU27".equals(o.getGlContract().getMnemo()) && o.getOrderInfo().parentOrderId.isEmpty()).findFirst().get();
        clickMenu("CMD_ADD_ORDER_BOOK");
        final OrderBookWindow book = awaitWindow(OrderBookWindow.class);
        final OrderBookTable table = find(book, OrderBookTable.class);
        await(() -> onEdt(() -> shows(table, care) && shows(table, bulk)));
        // the care order dragged with the mouse and dropped on the bulk
        drag(book, table, care, bulk);
        await(() -> bulk.getLabel().equals(care.getOrderInfo().parentOrderId));
        // the bulk holds the three care orders' 2, 3 and 4 lots
        await(() -> bulk.getOrderLots() == 9);
        SwingUtilities.invokeLater(book::dispose);
    }

    @Test
    @Order(9)
    void viewSettingsOverTheReparentViewerUntickAColumnTheViewerThenNoLongerShows() throws Exception {
        // The plain FESXU27 order sent at order 7, now without a parent.
        final OrderNode order = bookOrders().stream().filter(o -> !o.isParentOrder() && "FESXU27".equals(o.getGlContract().getMnemo())).findFirst().get();
        clickMenu("CMD_ADD_ORDER_BOOK");
        final OrderBookWindow book = awaitWindow(OrderBookWindow.class);
        final OrderBookTable table = find(book, OrderBookTable.class);
        final ReparentViewer parents = reparentViewer(book, table, order);
        final OrderBookTable parentTable = find(parents, OrderBookTable.class);
        // The name of the Reparent table's second column, which is the one switched off below.
        final String column = onEdt(() -> parentTable.getColumnName(1));
        // SystemFixture.menuItem over the viewer's own menu bar, not the book's.
        SwingUtilities.invokeLater(() -> SystemFixture.menuItem(parents.menuBar, "View Settings").doClick());
        // the box of the viewer's column in its tab of the settings window, clicked with the mouse
        await(() -> onEdt(() -> first(TraderApp.getSettingsViewer(), JCheckBox.class, box -> box.isShowing() && column.equals(box.getText())) != null));
        final JCheckBox box = onEdt(() -> first(TraderApp.getSettingsViewer(), JCheckBox.class, b -> b.isShowing() && column.equals(b.getText())));
        // Half the box's height is added to both x and y, which lands in the middle of a square of
        // that height at the box's left end. For example, a box at (300, 200) with height 20 is
        // clicked at (310, 210).
        final Point centre = onEdt(() -> {
            final Point point = box.getLocationOnScreen();
            return new Point(point.x + box.getHeight() / 2, point.y + box.getHeight() / 2);
        });
        // A real mouse click through Robot, so the box is toggled by its own mouse handling.
        final Robot robot = new Robot();
        robot.mouseMove(centre.x, centre.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // The column is gone once no column of the Reparent table carries its name.
        await(() -> onEdt(() -> IntStream.range(0, parentTable.getColumnCount()).noneMatch(k -> column.equals(parentTable.getColumnName(k)))));
        SwingUtilities.invokeLater(() -> {
            TraderApp.getSettingsViewer().setVisible(false);
            button(parents, "Close").doClick();
            book.dispose();
        });
    }

    @Test
    @Order(10)
    void aNonCareOrderDroppedOnABulkLeavesItsVolumeAtItsCareOrders() throws Exception {
        // The bulk of orders 6 and 8, holding the three care orders and their 9 lots.
        final OrderNode bulk = bookOrders().stream().filter(o -> o.getOrderInfo().isBulkParent()).findFirst().get();
        // The plain FESXU27 order of order 7, which is not a care order.
        final OrderNode order = bookOrders().stream().filter(o -> !o.isParentOrder() && "FESXU27".equals(o.getGlContract().getMnemo())).findFirst().get();
        final OrderNode clicked = careOrder("FESXM27");
        clickMenu("CMD_ADD_ORDER_BOOK");
        final OrderBookWindow book = awaitWindow(OrderBookWindow.class);
        final OrderBookTable table = find(book, OrderBookTable.class);
        await(() -> onEdt(() -> shows(table, order) && shows(table, bulk) && shows(table, clicked)));
        // another order's row clicked first; the order then selected without a click and dragged
        final Point other = onEdt(() -> rowOnScreen(table, clicked));
        final Robot robot = new Robot();
        robot.mouseMove(other.x, other.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        drag(book, table, order, bulk);
        // the bulk, told before the order, holds still the 9 lots of its care orders
        await(() -> bulk.getLabel().equals(order.getOrderInfo().parentOrderId));
        // The plain order joins the bulk, but its lot is not added, so the bulk still holds 9.
        assertEquals(9, bulk.getOrderLots());
        // The row clicked first stays without a parent; only the dragged order moved.
        assertTrue(clicked.getOrderInfo().parentOrderId.isEmpty());
        SwingUtilities.invokeLater(book::dispose);
    }

    @Test
    @Order(11)
    void fillsReportListsEveryFillOfTheBook() throws Exception {
        clickMenu("CMD_ADD_ORDER_BOOK");
        final OrderBookWindow book = awaitWindow(OrderBookWindow.class);
        final JTable table = find(book, OrderBookTable.class);
        await(() -> onEdt(() -> shows(table, careOrder("FESXM27")) && shows(table, careOrder("FESXH27"))));
        // The client's own export directory, listed before and after so the new report is the one
        // file that was not there before.
        final Path reports = Paths.get(app.getExportDirectory());
        final List<Path> before = Files.list(reports).collect(Collectors.toList());
        SwingUtilities.invokeLater(() -> menuItem(book.getJMenuBar(), "Fills Report [CSV] (Fills)").doClick());
        await(() -> Files.list(reports).anyMatch(f -> !before.contains(f)));
        final Path file = Files.list(reports).filter(f -> !before.contains(f)).findFirst().get();
        Thread.sleep(500);
        // the rows after the header and its blank line: each fill (its lots and price), numbered
        final List<String> lines = Files.readAllLines(file, StandardCharsets.ISO_8859_1);
        // The header is AbstractReportTask.defaultHeaders joined by commas, and the fill rows
        // start two lines after it.
        final int header = lines.indexOf(String.join(",", AbstractReportTask.defaultHeaders));
        assertTrue(header > 0, String.valueOf(lines));
        // The lines are split on commas. split drops trailing empty strings, so the trailing comma
        // leaves the row number as the last element.
        final List<String[]> rows = lines.subList(header + 2, lines.size()).stream().map(line -> line.split(",")).collect(Collectors.toList());
        // Fields 3 and 4 are a fill's lots and price: the 1 at 5118 from order 5 and the 2 at 5129
        // and 2 at 5130 from order 3, sorted.
        assertEquals(Arrays.asList("1 5118", "2 5129", "2 5130"), rows.stream().map(row -> row[3] + " " + row[4]).sorted().collect(Collectors.toList()));
        // The last field numbers the rows 1, 2 and 3 in the file's own order, unsorted.
        assertEquals(Arrays.asList("1", "2", "3"), rows.stream().map(row -> row[row.length - 1]).collect(Collectors.toList()));

        // as HTML: each fill's row ends with its number
        final Path htmlReports = Paths.get(app.getHtmlExportDirectory());
        final List<Path> pages = Files.list(htmlReports).collect(Collectors.toList());
        SwingUtilities.invokeLater(() -> menuItem(book.getJMenuBar(), "Fills Report [HTML] (Fills)").doClick());
        await(() -> Files.list(htmlReports).anyMatch(f -> !pages.contains(f)));
        final Path page = Files.list(htmlReports).filter(f -> !pages.contains(f)).findFirst().get();
        await(() -> new String(Files.readAllBytes(page), StandardCharsets.ISO_8859_1).endsWith("</HTML>"));
        final String html = new String(Files.readAllBytes(page), StandardCharsets.ISO_8859_1);
        // Each price shows as a cell's text, and each of the numbers 1 to 3 ends a table row.
        for (final String fill : new String[] { ">5118</FONT>", ">5129</FONT>", ">5130</FONT>", ">1</FONT></TD></TR>", ">2</FONT></TD></TR>", ">3</FONT></TD></TR>" }) {
            assertTrue(html.contains(fill), fill + " in " + html);
        }
        SwingUtilities.invokeLater(book::dispose);
    }

    @Test
    @Order(12)
    void manualAvgFillsTheParentAtTheAveragePriceOfTheExecutions() throws Exception {
        // two orders of the trader on the care order's contract, dealt 100 at 10 and 300 at 20
        final OrderNode care = careOrder("ESM27");
        final List<String> dealt = new ArrayList<>();
        for (final int[] deal : new int[][] { { 100, 10 }, { 300, 20 } }) {
            dealt.add(dealOrder(care, care.getBuySell(), deal[0], deal[1]).getLabel());
        }
        // Opens the first item of the "Execution Book" submenu in the main frame's second menu.
        SwingUtilities.invokeLater(() -> {
            final JMenu viewers = app.getMainFrame().getJMenuBar().getMenu(1);
            for (int i = 0; i < viewers.getItemCount(); i++) {
                if (viewers.getItem(i) instanceof JMenu && "Execution Book".equals(viewers.getItem(i).getText())) {
                    ((JMenu) viewers.getItem(i)).getItem(0).doClick();
                }
            }
        });
        // awaitWindow takes the last showing ManagedWindow, which is the book just opened.
        final ManagedWindow book = awaitWindow(ManagedWindow.class);
        final ExecutionTable executions = find(book, ExecutionTable.class);
        // Waits until both dealt orders have execution rows, then selects exactly those rows for
        // Manual Avg.
        await(() -> onEdt(() -> IntStream.range(0, executions.getRowCount()).filter(row -> dealt.contains(cell(executions, row, "Order"))).count() == 2));
        onEdt(() -> {
            executions.getSelectionModel().clearSelection();
            IntStream.range(0, executions.getRowCount()).filter(row -> dealt.contains(cell(executions, row, "Order")))
                    .forEach(row -> executions.getSelectionModel().addSelectionInterval(row, row));
            return null;
        });
        await(() -> onEdt(() -> button(book, "Manual Avg").isEnabled()));
        SwingUtilities.invokeLater(() -> button(book, "Manual Avg").doClick());
        // the care order is the parent offered for the 400 lots
        final ManualFillParentDialog parents = awaitComponent(ManualFillParentDialog.class);
        assertEquals("", settingsErrors.toString());
        onEdt(() -> {
            // Row 0 of the parent chooser is selected: the care order offered for the 400 lots.
            parents.getOrderTable().getSelectionModel().setSelectionInterval(0, 0);
            return null;
        });
        SwingUtilities.invokeLater(() -> button(parents, "Select").doClick());
        final ExecutionTicketWindow ticket = awaitWindow(ExecutionTicketWindow.class);
        SwingUtilities.invokeLater(() -> button(ticket, "Send & Close").doClick());
        // one fill of 400 at (100 x 10 + 300 x 20) / 400
        await(() -> care.getOrderInfo().cumulQty == 400);
        assertEquals(17.5, care.getOrderInfo().avgFillPrice);
        // the parent's chooser closed with the choice
        assertTrue(onEdt(() -> showing(w -> w instanceof OrderDialog) == null));
        SwingUtilities.invokeLater(book::dispose);
    }

    @Test
    @Order(13)
    void positionsShowTheMarketPricesAndPnlMovingWithThemAndConvertedOnce() throws Exception {
        // 100 of the 800 lots of ESM27 bought (100 at 10 first) sold at 6100: 100 x (6100 - 10)
        // / 0.25 ticks of 12.5 USD realised
        final OrderNode care = careOrder("ESM27");
        // Sells 100 ESM27 at 6100. Realised P&L is 100 × (6100 − 10) / 0.25 × 12.5 = 30,450,000.
        dealOrder(care, BuySell.BS_SELL, 100, 6100);
        clickMenu("Positions");
        final PositionsWindow positions = awaitWindow(PositionsWindow.class);
        // Expands every group so the contract's leaf row is in the table for contractRow to find.
        SwingUtilities.invokeLater(() -> button(positions, "Expand all").doClick());
        final JTable table = find(positions, JTable.class);
        // the contract's row (ES, in USD): the market's prices, and the P&L of the 700 lots left
        await(() -> onEdt(() -> contractRow(table) >= 0 && "700".equals(cell(table, contractRow(table), "Net Qty"))
                && !cell(table, contractRow(table), "Last Traded").isEmpty()));
        // The first last-traded price seen; the next wait needs a different one, so the P&L is
        // checked after a move.
        final double first = onEdt(() -> number(table, "Last Traded"));
        // the P&L follows the last price: that of the 700 lots left (300 at 20, 400 at 17.5), 12.5
        // USD a tick of 0.25
        await(() -> onEdt(() -> {
            final double[] now = prices(table);
            return now[0] < now[1] && now[2] != first && Math.abs(now[3] - (700 * now[2] - (300 * 20 + 400 * 17.5)) / 0.25 * 12.5) < 0.001;
        }));
        assertEquals(100 * (6100 - 10) / 0.25 * 12.5, number(table, "Realised P+L"), 0.001);
        // the display currency is EUR: a USD amount converted once, at 0.92
        assertEquals(number(table, "Realised P+L") * 0.92, number(table, "Currency Realised P+L"), 0.001);
        SwingUtilities.invokeLater(positions::dispose);
    }

    @Test
    @Order(14)
    void eTicketCxlCancelsItsOrderOnceConfirmed() throws Exception {
        // the working order of the trader on FESXU27
        final OrderNode order = bookOrders().stream().filter(o -> !o.isParentOrder() && "FESXU27".equals(o.getGlContract().getMnemo())).findFirst().get();
        clickMenu("CMD_ETICKET_VIEWER");
        final ETicketViewer tickets = awaitWindow(ETicketViewer.class);
        final JTable table = find(tickets, JTable.class);
        await(() -> onEdt(() -> ticketRow(table, order) >= 0));
        // a click on the Cxl button of its row
        SwingUtilities.invokeLater(() -> {
            // Mouse press, release and click are dispatched straight to the table at three
            // quarters across column 2 of the order's row and halfway down it, where the row's Cxl
            // control is hit.
            final Rectangle cell = table.getCellRect(ticketRow(table, order), 2, true);
            for (final int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + cell.width * 3 / 4, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        final OrderConfirmDialog confirm = awaitWindow(OrderConfirmDialog.class);
        // The order stays working while the confirmation is open.
        assertEquals(OrderStatus.OS_WORK, order.getOrderStatus());
        // The confirm button's label is built from MSG_1000084 with the cancel action's
        // description, as the dialog builds it.
        SwingUtilities.invokeLater(() -> button(confirm, MessagesDatabase.MSG_1000084.format(OrderAction.CANCEL.getDescription())).doClick());
        await(() -> order.getOrderStatus() == OrderStatus.OS_CANCELLED);
        SwingUtilities.invokeLater(tickets::dispose);
    }

    @Test
    @Order(15)
    void aOneAccountProfileOfHundredPercentIsSaved() throws Exception {
        // the allocation of the filled care order, and its profiles
        final OrderNode care = careOrder("ESM27");
        clickMenu("CMD_ADD_ORDER_BOOK");
        final OrderBookWindow book = awaitWindow(OrderBookWindow.class);
        final OrderBookTable orders = find(book, OrderBookTable.class);
        await(() -> onEdt(() -> shows(orders, care)));
        select(orders, care);
        SwingUtilities.invokeLater(() -> button(book, "Split").doClick());
        final AllocationViewer allocation = awaitWindow(AllocationViewer.class);
        // The button with empty text in the panel that holds the "Allocation Profile:" label opens
        // the profile dialog.
        SwingUtilities.invokeLater(() -> button(first(allocation, JLabel.class, label -> "Allocation Profile:".equals(label.getText())).getParent(), "").doClick());
        final AllocationDialog profiles = awaitWindow(AllocationDialog.class);
        SwingUtilities.invokeLater(profiles.addProfileButton::doClick);
        // The profile name is asked for in a dialog holding a JOptionPane. Its text field gets the
        // name, then OK.
        await(() -> onEdt(() -> showing(w -> w instanceof java.awt.Dialog && find(w, JOptionPane.class) != null) != null));
        onEdt(() -> {
            final Window name = showing(w -> w instanceof java.awt.Dialog && find(w, JOptionPane.class) != null);
            find(name, JTextField.class).setText("ALPHA ONLY");
            button(name, "OK").doClick();
            return null;
        });
        await(() -> onEdt(() -> profiles.addAccountButton.isEnabled()));
        SwingUtilities.invokeLater(profiles.addAccountButton::doClick);
        // Adding an account opens the account chooser, where ALPHA-01 is selected as in the split
        // test.
        final AmendOrderDialog chooser = awaitWindow(AmendOrderDialog.class);
        onEdt(() -> {
            final JComboBox<?> combo = find(chooser, JComboBox.class);
            for (int i = 0; i < combo.getItemCount(); i++) {
                if ("ALPHA-01".equals(String.valueOf(combo.getItemAt(i)))) {
                    combo.setSelectedIndex(i);
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(() -> button(chooser, "OK").doClick());
        // 100 typed as the account's percentage
        final AllocationTable accounts = find(profiles, AllocationTable.class);
        await(() -> onEdt(() -> accounts.getRowCount() == 1));
        onEdt(() -> {
            // Edits column 1 of the single row and commits the edit with stopCellEditing, which
            // returns whether the value was accepted.
            accounts.editCellAt(0, 1);
            ((JTextField) accounts.getEditorComponent()).setText("100");
            return accounts.getCellEditor().stopCellEditing();
        });
        await(() -> onEdt(() -> profiles.saveButton.isEnabled()));
        SwingUtilities.invokeLater(profiles.saveButton::doClick);
        // Polls the client's allocation settings until a profile with this name and exactly one
        // account is stored.
        await(() -> Arrays.stream(app.getPtaSettings().getSettings()).anyMatch(p -> "ALPHA ONLY".equals(((AllocProfile) p).getName())
                && ((AllocProfile) p).getAccounts().length == 1));
        final AllocProfile saved = (AllocProfile) Arrays.stream(app.getPtaSettings().getSettings()).filter(p -> "ALPHA ONLY".equals(((AllocProfile) p).getName())).findFirst().get();
        // The 100 typed is stored as 10000, a hundredfold.
        assertEquals(10000, saved.getAccounts()[0].getValue());
        SwingUtilities.invokeLater(() -> {
            profiles.dispose();
            allocation.dispose();
            book.dispose();
        });
    }

    @Test
    @Order(16)
    void aFilledOrderIsAnETicketWhenOrderEntryIsSetToDisable() throws Exception {
        // the Order Entry notification of client orders set to Disable, with its radio button of the e-ticket settings
        final EventGroupPanel clientOrders = onEdt(() -> new EventGroupPanel("Client Orders"));
        clientOrders.registerListener((ETicketSettings) TraderApp.getViewerSettings().getWorkSpace("ETICKET-FONTS_"));
        final Component orderEntry = named(clientOrders, "Order Entry");
        onEdt(() -> {
            ((AbstractButton) named(orderEntry, "Client Orders_Disable")).setSelected(true);
            return null;
        });
        // The finally block puts Client Orders back to Regular however the test ends, so the
        // Disable choice does not outlast it.
        try {
            clickMenu("CMD_ETICKET_VIEWER");
            final ETicketViewer tickets = awaitWindow(ETicketViewer.class);
            final JTable ticketTable = find(tickets, JTable.class);
            final OrderNode care = careOrder("FESXH27");
            // The e-ticket rows of this order before the fill, so that a new row can be told apart
            // from the ones order 5 left.
            final long before = onEdt(() -> ticketRows(ticketTable, care).count());
            // the rest of the care order filled: the filled order is an e-ticket, not a new order
            app.getGateway().sendFills(care.getOrderInfo(), new FillInfo[] { fill(care, 4, 5118) });
            await(() -> care.getOrderStatus() == OrderStatus.OS_FILLED);
            await(() -> onEdt(() -> ticketRows(ticketTable, care).count() > before));
            SwingUtilities.invokeLater(tickets::dispose);
        } finally {
            onEdt(() -> {
                ((AbstractButton) named(orderEntry, "Client Orders_Regular")).setSelected(true);
                return null;
            });
        }
    }

    /**
     * Last, as it ends the gateway: the gateway goes down once the order manager has acknowledged
     * the first order of an import, so the second is refused; the third stays unsent and sendable.
     */
    @Test
    @Order(17)
    void anImportStoppedByARefusedOrderLeavesTheRowsAfterItToSend() throws Exception {
        clickMenu("Order_Import");
        final ImportOrdersViewer viewer = awaitWindow(ImportOrdersViewer.class);
        // Three valid one-lot rows; only the second is sent after the gateway stops.
        chooseFile(viewer, csv("1,B,1,EUREX,FESX,F,2027H,,5110,,,,1,ALPHA-01,", "2,S,1,EUREX,FESX,F,2027M,,5140,,,,1,ALPHA-01,",
                "3,B,1,EUREX,FESX,F,2027U,,5110,,,,1,ALPHA-01,"));
        final JTable table = find(viewer, JTable.class);
        await(() -> onEdt(() -> table.getRowCount() == 3 && IntStream.range(0, 3).allMatch(row -> "VALID".equals(cell(table, row, "Status")))));
        final ImportOrderPanel panel = find(viewer, ImportOrderPanel.class);
        // The first row's client id; the subscription below reacts only to updates of that order.
        final String first = onEdt(() -> panel.tableModel.getOrderAt(0).getOrderInfo().clientAppliId);
        final AtomicBoolean stopped = new AtomicBoolean();
        // Stops the gateway on the first update of the first row's order. compareAndSet makes sure
        // stopGateway runs once even if several updates arrive.
        final Disposable outage = TraderApp.getActiveGateway().getUpdates().ofType(OrderUpdateEvent2.class)
                .filter(update -> first.equals(((OrderUpdateEvent2) update).getOrder().getOrderInfo().clientAppliId))
                .subscribe(update -> {
                    if (stopped.compareAndSet(false, true)) {
                        system.stopGateway();
                    }
                });
        SwingUtilities.invokeLater(() -> button(viewer, "Send").doClick());
        pressInDialog("Yes");
        // the refusal reported, the first row sent, the rest to send
        await(() -> onEdt(() -> showing(w -> w instanceof java.awt.Dialog && find(w, JOptionPane.class) != null
                && String.valueOf(find(w, JOptionPane.class).getMessage()).contains("order 2")) != null));
        pressInDialog("OK");
        // Send Remaining is awaited both present and enabled, since button returns null while it
        // is missing.
        await(() -> onEdt(() -> button(viewer, "Send Remaining") != null && button(viewer, "Send Remaining").isEnabled()));
        // The first row was sent before the outage, and the third was never tried and stays VALID.
        assertEquals("SENT", onEdt(() -> cell(table, 0, "Status")));
        assertEquals("VALID", onEdt(() -> cell(table, 2, "Status")));
        // Ends the subscription so it no longer listens to the gateway's updates.
        outage.dispose();
    }

    /** An order of the trader on the contract of the order, of that side, lots and price, sent and filled at its price. */
    private static OrderNode dealOrder(final OrderNode on, final BuySell side, final int lots, final double price) throws Exception {
        // The non-parent orders present before sending, so the new one is the only order outside
        // this set.
        final Set<OrderNode> before = new HashSet<>(imported());
        final OrderInfo sent = SystemFixture.limitOrder(on.getGlContract(), side, lots, price);
        app.getGateway().sendOrder(sent);
        // the order as acknowledged, not the one shown as waiting under its client id
        await(() -> imported().stream().anyMatch(o -> !before.contains(o) && !sent.clientAppliId.equals(o.getLabel())));
        final OrderNode order = imported().stream().filter(o -> !before.contains(o) && !sent.clientAppliId.equals(o.getLabel())).findFirst().get();
        // Fills the whole order at its own price, then waits for the filled status before
        // returning it.
        app.getGateway().sendFills(order.getOrderInfo(), new FillInfo[] { fill(order, lots, price) });
        await(() -> order.getOrderStatus() == OrderStatus.OS_FILLED);
        return order;
    }

    /** The Reparent viewer of an order, opened with the book's button once the book shows the order. */
    private static ReparentViewer reparentViewer(final OrderBookWindow book, final OrderBookTable table, final OrderNode order) throws Exception {
        // The order must be in the book before it can be selected, and Reparent is enabled by that
        // selection.
        await(() -> onEdt(() -> shows(table, order)));
        select(table, order);
        await(() -> onEdt(() -> button(book, "Reparent").isEnabled()));
        SwingUtilities.invokeLater(() -> button(book, "Reparent").doClick());
        // The Reparent viewer is found as a component inside any showing window, not as a window
        // of its own.
        return awaitComponent(ReparentViewer.class);
    }

    /** Drags with the mouse the row of the order in the book's table and drops it on the row of the other. */
    private static void drag(final Window book, final OrderBookTable table, final OrderNode order, final OrderNode onto) throws Exception {
        // The book is brought to the front so Robot's events reach its table and not a window over
        // it.
        onEdt(() -> {
            book.toFront();
            return null;
        });
        final Point from = onEdt(() -> rowOnScreen(table, order));
        final Point to = onEdt(() -> rowOnScreen(table, onto));
        final Robot robot = new Robot();
        // Each Robot event is followed by a 50 ms pause.
        robot.setAutoDelay(50);
        // a press and a release a few pixels apart select the order (no click is sent), then it is
        // pressed on again and dragged
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseMove(from.x + 4, from.y);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(1000);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Ten steps, each 4 pixels further right and a tenth of the way down. For example, from y
        // 100 to y 150, step 5 is at x + 20, y 125.
        for (int step = 1; step <= 10; step++) {
            robot.mouseMove(from.x + 4 * step, from.y + (to.y - from.y) * step / 10);
        }
        // A pause before release, so the drop lands on the target row.
        robot.delay(500);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /** A point on the screen in the order's row of the table. */
    private static Point rowOnScreen(final JTable table, final OrderNode order) {
        // The row whose column 0 is the order's label. getAsInt throws NoSuchElementException when
        // the table does not show it, so callers wait for shows first.
        final Rectangle cell = table.getCellRect(IntStream.range(0, table.getRowCount())
                .filter(row -> order.getLabel().equals(String.valueOf(table.getValueAt(row, 0)))).findFirst().getAsInt(), 1, true);
        final Point origin = table.getLocationOnScreen();
        // 4 pixels into column 1 of the row and halfway down it, in screen coordinates.
        return new Point(origin.x + cell.x + 4, origin.y + cell.y + cell.height / 2);
    }

    /** The row of the contract (the leaf in USD) in the positions. */
    private static int contractRow(final JTable positions) {
        // The first row whose Account is "F" and Currency is USD, or -1 when none is shown.
        return IntStream.range(0, positions.getRowCount()).filter(row -> "F".equals(cell(positions, row, "Account"))
                && "USD".equals(cell(positions, row, "Currency"))).findFirst().orElse(-1);
    }

    /** Bid, ask, last and the unrealised P&L at the last price of the contract's row. */
    private static double[] prices(final JTable positions) {
        // Index 0 is bid, 1 ask, 2 last traded and 3 unrealised P&L at the last price, as the
        // positions test reads them.
        return new double[] { number(positions, "Market Bid"), number(positions, "Market Ask"), number(positions, "Last Traded"),
                number(positions, "Ltp Unrealised P+L") };
    }

    private static double number(final JTable positions, final String column) {
        // Parses the cell of the contract row, so it is used only once the awaited row exists and
        // its cells hold numbers.
        return Double.parseDouble(cell(positions, contractRow(positions), column));
    }

    /** The row of the e-ticket table showing the order. */
    private static int ticketRow(final JTable tickets, final OrderNode order) {
        // -1 when no row is of the order.
        return ticketRows(tickets, order).findFirst().orElse(-1);
    }

    /** The rows of the e-ticket table that are of the order. */
    private static IntStream ticketRows(final JTable tickets, final OrderNode order) {
        // Only rows whose column 2 holds a TradeDisplayBase count. The trade is compared by
        // identity with the session's order node.
        return IntStream.range(0, tickets.getRowCount()).filter(row -> tickets.getValueAt(row, 2) instanceof TradeDisplayBase
                && ((TradeDisplayBase) tickets.getValueAt(row, 2)).getTrade() == order);
    }

    private static String care4() {
        // The FESXM27 care order's label, which the outstanding executions show for its two fills.
        return careOrder("FESXM27").getLabel();
    }

    /** The care order given to the trader on the contract. */
    private static OrderNode careOrder(final String contract) {
        // The first parent order on the contract; get throws NoSuchElementException when there is
        // none.
        return bookOrders().stream().filter(o -> o.isParentOrder() && contract.equals(o.getGlContract().getMnemo())).findFirst().get();
    }

    /** Whether the table has a row of the order. */
    private static boolean shows(final JTable table, final OrderNode order) {
        // Compares the text of column 0 with the order's label.
        return IntStream.range(0, table.getRowCount()).anyMatch(row -> order.getLabel().equals(String.valueOf(table.getValueAt(row, 0))));
    }

    /**
     * The named cell of the order's row, or null when the table does not show the order.
     */
    private static String cellOf(final JTable table, final OrderNode order, final String column) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (order.getLabel().equals(String.valueOf(table.getValueAt(row, 0)))) {
                return cell(table, row, column);
            }
        }
        return null;
    }

    /**
     * Clears the selection and then adds each order's row. Orders not shown are skipped, and an
     * empty call leaves nothing selected.
     */
    private static void select(final OrderBookTable table, final OrderNode... orders) throws Exception {
        onEdt(() -> {
            table.getSelectionModel().clearSelection();
            for (final OrderNode order : orders) {
                for (int row = 0; row < table.getRowCount(); row++) {
                    if (order.getLabel().equals(String.valueOf(table.getValueAt(row, 0)))) {
                        table.getSelectionModel().addSelectionInterval(row, row);
                    }
                }
            }
            return null;
        });
    }

    static void pressInDialog(final String text) throws Exception {
        // Waits for any showing dialog with a button of this text, then queues a click on the
        // first such dialog found.
        await(() -> onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof java.awt.Dialog && button(w, text) != null)));
        SwingUtilities.invokeLater(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof java.awt.Dialog && button(w, text) != null)
                .findFirst().ifPresent(w -> button(w, text).doClick()));
    }

    /** A CSV file of orders as the import reads it: a header line, then the lines. */
    private static Path csv(final String... lines) throws Exception {
        // Written in the system's working directory with the 15-column header, then the given
        // lines, in ISO-8859-1.
        final Path file = Files.createTempFile(system.getWorkingDirectory(), "orders", ".csv");
        final List<String> content = new ArrayList<>();
        content.add("No,BS,Vol,Exchange,Instrument,FPC,Maturity,Strike,Price,Stop,Released,Validity,Modality,Account,Special");
        content.addAll(Arrays.asList(lines));
        Files.write(file, content, StandardCharsets.ISO_8859_1);
        return file;
    }

    /** Browse..., then the file chosen in the file chooser. */
    private static void chooseFile(final Window viewer, final Path file) throws Exception {
        // Browse is queued, and the chooser is then found as a component in a showing window and
        // approved with the file.
        SwingUtilities.invokeLater(() -> button(viewer, "Browse...").doClick());
        final JFileChooser chooser = awaitComponent(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
            return null;
        });
    }

    /**
     * The column names joined by commas, which is how the CSV export writes its header.
     */
    private static String columns(final JTable table) {
        final StringBuilder header = new StringBuilder();
        for (int column = 0; column < table.getColumnCount(); column++) {
            header.append(column == 0 ? "" : ",").append(table.getColumnName(column));
        }
        return header.toString();
    }

    /** The orders of the book the trader sent (not the care orders given to him). */
    private static List<OrderNode> imported() {
        // The orders that are not care orders: those the trader sent, whether imported or dealt.
        return bookOrders().stream().filter(order -> !order.isParentOrder()).collect(Collectors.toList());
    }

    private static List<OrderNode> bookOrders() {
        // A copy of the session's read-only orders, so a caller can stream it while the session
        // changes.
        return new ArrayList<>(app.getTableModel().getSession().getReadOnlyOrders());
    }

    private static String cell(final JTable table, final int row, final String column) {
        // The first column with this name is used, and its value goes through String.valueOf, so
        // null reads as "null". An unknown column throws IllegalArgumentException.
        for (int k = 0; k < table.getColumnCount(); k++) {
            if (column.equals(table.getColumnName(k))) {
                return String.valueOf(table.getValueAt(row, k));
            }
        }
        throw new IllegalArgumentException(column);
    }


    /**
     * Depth first, the component itself before its children; the first with this tool tip wins,
     * and null means none.
     */
    private static Component findByTip(final Component c, final String tip) {
        if (c instanceof javax.swing.JComponent && tip.equals(((javax.swing.JComponent) c).getToolTipText())) {
            return c;
        }
        if (c instanceof Container) {
            for (final Component k : ((Container) c).getComponents()) {
                final Component found = findByTip(k, tip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first combo, depth first, with an item equal to the given one, or null.
     */
    private static JComboBox<?> findCombo(final Component c, final Object item) {
        if (c instanceof JComboBox) {
            final JComboBox<?> combo = (JComboBox<?>) c;
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (item.equals(combo.getItemAt(i))) {
                    return combo;
                }
            }
        }
        if (c instanceof Container) {
            for (final Component k : ((Container) c).getComponents()) {
                final JComboBox<?> found = findCombo(k, item);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth first over the menu elements; the first JMenuItem with this exact text, or null.
     */
    private static JMenuItem menuItem(final MenuElement menu, final String text) {
        if (menu instanceof JMenuItem && text.equals(((JMenuItem) menu).getText())) {
            return (JMenuItem) menu;
        }
        for (final MenuElement element : menu.getSubElements()) {
            final JMenuItem found = menuItem(element, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Window> T awaitWindow(final Class<T> type) throws Exception {
        // Of the matching showing windows, reduce keeps the last in Window.getWindows() order.
        await(() -> onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && type.isInstance(w))));
        return onEdt(() -> type.cast(Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && type.isInstance(w)).reduce((a, b) -> b).get()));
    }

    private static <T extends Component> T awaitComponent(final Class<T> type) throws Exception {
        // The component of the first showing window that contains one, found with find inside that
        // window.
        await(() -> onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && find(w, type) != null)));
        return onEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && find(w, type) != null).map(w -> find(w, type)).findFirst().get());
    }

}
