package app.ui;

import static app.ui.SystemFixture.first;
import static app.ui.SystemFixture.await;
import static app.ui.SystemFixture.awaitWindow;
import static app.ui.SystemFixture.clickMenu;
import static app.ui.SystemFixture.onEdt;
import static app.ui.SystemFixture.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldalix.valdilator.common.message.external.app.priceservice.TransportMesasgePriceServiceReply;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.configuration.ConfigManager;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.service2.descriptor.price.clientserver.PushRFQData;
import com.syvaren.service2.descriptor.price.clientserver.SubscriptionInfo;
import com.obvevex.ostp.frontend.PriceFeedMonitor;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.strategycreator.panels.DraggableContractLabel;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;
import com.syvaren.glwebtrader.tradeviewer.TradeViewerPanel;
import com.syvaren.glwebtrader.tradeviewer.TradeViewerWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Order entry as the trader goes through it, against the whole system (SystemFixture): the order
 * ticket, fast order entry, the strategy creator with its RFQ and cross,
 * block trades, the hot key selector and the combo creator with a combo order. Each job is opened from the menu or the button
 * the user takes, its fields filled and its buttons pressed on the event thread, and the result read
 * where the user reads it, as the back-end stand-in computed it. The stand-in books a care order of
 * the trader's sales at start (OM1), so the trader's first order is OM2. One client for the class;
 * the tests run in order on it. Trade reports and the RFQs the trade ticker receives from a second
 * client, trader02's in a JVM of its own, are part of it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OrderEntryJobsTest {

    /** The order type code of a block (field 113), which the sides of a cross carry. */
    private static final int BLOCK = com.obvevex.ostp.clientserver.datamodel.types.OrderType.Block.getCode().intValue();

    /** The care order OM1 the sales trader trader02 has given trader01, booked at start: buying 4 FESXU27 at 5130. */
    private static final String CARE_ORDER = "[ { 'trader': 'trader01', 'sales': 'trader02', 'contract': 'FESXU27', 'side': 'B', 'lots': 4, "
            + "'price': 5130, 'account': 'ALPHA-01', 'workflow': 4 } ]";

    private static SystemFixture system;
    private static TraderApp app;
    private static StrategyCreatorFrame strategyCreator;
    private static ManagedWindow tradeTicker;
    /** The combo the combo creator made. */
    private static Contract combo;

    @BeforeAll
    static void startSystem() throws Exception {
        system = SystemFixture.start(CARE_ORDER);
        // the strategy creator offers cross orders on the exchange
        system.setClientSetting("TACTICS_CROSS_EXCHANGES", "EUREX");
        // the ticket's account selection offers the hot keys and the clearing keys
        system.setClientSetting("HOTKEY_ACCOUNT_CHOOSER_ENABLED", "true");
        system.setClientSetting("CLEARING_KEYS_CHOOSER_ENABLED", "true");
        // the ticket offers iceberg orders on the exchange
        system.setClientSetting("ICEBERG_ORDERS_EXCHANGES", "EUREX");
        // care orders and flex trades on the exchange
        system.setClientSetting("PARENT_CHILD_EXCHANGES", "EUREX");
        system.setClientSetting("FLEX_CONTRACT_EXCHANGES", "EUREX");
        // the trade ticker offers the RFX reactor ticket on the exchange's RFQs
        system.setClientSetting("OFF_EXCHANGE_RFX_REACTOR_EXCHANGES", "EUREX");
        app = system.startClient("trader01", "SessionIndex-order-entry");
        await(() -> app.getMainFrame() != null && app.getMainFrame().isShowing());
    }

    @AfterAll
    static void stopSystem() throws Exception {
        if (system != null) {
            system.close();
        }
    }

    @Test
    @Order(1)
    void ticketSendsAConfirmedLimitOrderThatIsShownWorkingAndRefusesAnEmptyQuantityOrStopPrice() throws Exception {
        clickMenu("NEW_KOE");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        chooseContract(ticket, "EUREX", "FESXH27");
        // the regulatory fields open in a dialog of their own size
        click(ticket, button -> "KOE_REGULATORY_BUTTON".equals(button.getName()));
        final Window regulatory = awaitWindow(window -> window instanceof RegulatoryFieldsDialog);
        assertEquals(onEdt(regulatory::getPreferredSize), onEdt(regulatory::getSize));
        click(regulatory, button -> "Cancel".equals(button.getText()));
        await(() -> !regulatory.isShowing());
        onEdt(() -> {
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "2");
            type(first(ticket, ContractPriceInput.class, input -> true), "5120");
            first(first(ticket, AccountSelectorPanel.class, panel -> true), JComboBox.class, box -> true).setSelectedItem(app.findAccount("ALPHA-01"));
            return null;
        });
        click(ticket, button -> "KOE_SEND_BUTTON".equals(button.getName()));
        click(awaitWindow(window -> window instanceof OrderConfirmDialog), button -> button.getText().startsWith("1000084"));
        await(() -> onEdt(() -> "Order sent".equals(info(ticket))));

        clickMenu("CMD_ADD_ORDER_BOOK");
        final Window book = awaitWindow(window -> window instanceof OrderBookWindow);
        // the order manager stand-in numbers the order and has it working with 2 lots open
        await(() -> onEdt(() -> "W2".equals(cell(book, "OM2", "Status"))));
        assertEquals("2", onEdt(() -> cell(book, "OM2", "Vol")));
        assertEquals("5120", onEdt(() -> cell(book, "OM2", "Limit")));
        assertEquals("ALPHA-01", onEdt(() -> cell(book, "OM2", "Tr.Acc")));

        // the quantity emptied with the mouse: Send is refused with the ticket's own message
        onEdt(() -> {
            first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())).getTextField().setText("");
            return null;
        });
        click(ticket, button -> "KOE_SEND_BUTTON".equals(button.getName()));
        final Window refused = awaitWindow(window -> window instanceof Dialog && "Error".equals(((Dialog) window).getTitle()));
        assertTrue(onEdt(() -> message(refused)).contains("Volume: Must be greater than zero!"));
        click(refused, button -> "OK".equals(button.getText()));

        // a stop order whose stop price is emptied with the keyboard is refused on the info line
        onEdt(() -> {
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "2");
            first(ticket, JComboBox.class, box -> "KOE_ORDER_TYPE_COMBOBOX".equals(box.getName())).setSelectedItem(OrderType.STOP);
            type(first(ticket, ContractPriceInput.class, input -> "KOE_MIT_PRICE_SPINNER".equals(input.getName())), "");
            return null;
        });
        click(ticket, button -> "KOE_SEND_BUTTON".equals(button.getName()));
        await(() -> onEdt(() -> info(ticket).contains("Stop Price: Not a valid number!")));
        await(() -> onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size() == 2));
        assertNull(showing(window -> window instanceof OrderConfirmDialog));
        closeAll(book, ticket);
    }

    @Test
    @Order(3)
    void aNewTicketAfterAStopOrAnUnsentAmendSendsANewIcebergOrPlainLimitOrder() throws Exception {
        // the ticket, left on a stop order, opens from the menu as a new limit order
        clickMenu("NEW_KOE");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        final JComboBox orderType = onEdt(() -> first(ticket, JComboBox.class, box -> "KOE_ORDER_TYPE_COMBOBOX".equals(box.getName())));
        assertEquals(OrderType.NONE, onEdt(orderType::getSelectedItem));
        // the working order opened for amendment from the book, and closed unsent
        clickMenu("CMD_ADD_ORDER_BOOK");
        final Window book = awaitWindow(window -> window instanceof OrderBookWindow);
        await(() -> onEdt(() -> "W2".equals(cell(book, "OM2", "Status"))));
        final JTable orders = onEdt(() -> first(book, JTable.class, candidate -> candidate.getColumnCount() > 1));
        doubleClick(orders, onEdt(() -> row(orders, "OM2")), 1);
        final AbstractButton send = onEdt(() -> first(ticket, AbstractButton.class, button -> "KOE_SEND_BUTTON".equals(button.getName())));
        await(() -> onEdt(() -> ticket.isShowing() && "Amend".equals(send.getText())));
        click(ticket, button -> "KOE_CLOSE_BUTTON".equals(button.getName()));
        await(() -> !ticket.isShowing());

        // a new ticket: an iceberg on the listed exchange, 10 lots shown 2 at a time
        clickMenu("NEW_KOE");
        await(() -> onEdt(() -> ticket.isShowing() && "Send".equals(send.getText())));
        final int before = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            final IcebergPanel iceberg = first(ticket, IcebergPanel.class, panel -> true);
            first(iceberg, JCheckBox.class, box -> box.isShowing() && box.isEnabled()).doClick();
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "10");
            type(first(ticket, ContractPriceInput.class, input -> true), "5100");
            first(first(iceberg, SpinnerField.class, field -> "Size Display".equals(field.getToolTipText())), JSpinner.class, spinner -> true)
                    .setValue(2);
            return null;
        });
        send(ticket, before, 1);
        final OrderInfo iceberg = crossedOrders(before).get(0);
        assertEquals(10, iceberg.orderLots);
        assertEquals("I", iceberg.triggerList);
        assertEquals(2, iceberg.triggerQuantity1);
        // the order opened for amendment stays as it was
        assertEquals("2", onEdt(() -> cell(book, "OM2", "Vol")));

        // and the next new ticket, its iceberg untouched, sends a plain limit order
        clickMenu("NEW_KOE");
        await(() -> onEdt(() -> ticket.isShowing() && !first(ticket, IcebergPanel.class, panel -> true).isIcebergEnabled()));
        final int next = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "3");
            type(first(ticket, ContractPriceInput.class, input -> true), "5101");
            return null;
        });
        send(ticket, next, 1);
        final OrderInfo limit = crossedOrders(next).get(0);
        assertEquals(3, limit.orderLots);
        assertEquals(5101, limit.getLimitPriceDouble(), 0);
        assertTrue(limit.triggerList == null || limit.triggerList.trim().isEmpty(), limit.triggerList);
        closeAll(book, ticket);
    }

    @Test
    @Order(4)
    void viewerTicketsAfterAStopAndAnIcebergOrderOpenAsLimitOrders() throws Exception {
        clickMenu("NEW_KOE");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        final JComboBox orderType = onEdt(() -> first(ticket, JComboBox.class, box -> "KOE_ORDER_TYPE_COMBOBOX".equals(box.getName())));
        final IcebergPanel iceberg = onEdt(() -> first(ticket, IcebergPanel.class, panel -> true));
        final int stop = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            orderType.setSelectedItem(OrderType.STOP);
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "1");
            type(first(ticket, ContractPriceInput.class, input -> true), "5150");
            type(first(ticket, ContractPriceInput.class, input -> "KOE_MIT_PRICE_SPINNER".equals(input.getName())), "5140");
            return null;
        });
        send(ticket, stop, 1);

        // a double click on a viewer's price opens a limit ticket, whose iceberg is sent without a stop
        final Contract contract = StaticDataProviderHolder.getInstance().getContract(
                StaticDataProviderHolder.getInstance().getContractLoader().findContract(ObvevexExchange.EUREX, "FESXM27"));
        final InstrumentViewerFrame viewer = viewerOn(contract);
        final JTable quotes = onEdt(() -> all(viewer, JTable.class).get(0));
        await(() -> onEdt(() -> quote(quotes, "2027M", "Ask").matches(".*[0-9].*")));
        doubleClick(quotes, "2027M", "Ask");
        await(() -> onEdt(() -> contract.getGlContract().equals(ticket.getPanel().getPriceModel().getContract().getGlContract())));
        assertEquals(OrderType.NONE, onEdt(orderType::getSelectedItem));
        final int sent = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            first(iceberg, JCheckBox.class, box -> box.isShowing() && box.isEnabled()).doClick();
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "4");
            first(first(iceberg, SpinnerField.class, field -> "Size Display".equals(field.getToolTipText())), JSpinner.class, spinner -> true)
                    .setValue(2);
            return null;
        });
        send(ticket, sent, 1);
        assertEquals("I", crossedOrders(sent).get(0).triggerList);

        // the viewer popup's Buy opens a limit ticket without the iceberg, whose limit order is sent
        onEdt(() -> {
            final Rectangle cell = quotes.getCellRect(quotes.getSelectedRow(), 1, true);
            quotes.dispatchEvent(new MouseEvent(quotes, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        await(() -> onEdt(() -> SystemFixture.popupItem("Buy") != null));
        SwingUtilities.invokeLater(onEdt(() -> SystemFixture.popupItem("Buy"))::doClick);
        await(() -> onEdt(() -> !iceberg.isIcebergEnabled()));
        assertEquals(OrderType.NONE, onEdt(orderType::getSelectedItem));
        final int limit = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "3");
            return null;
        });
        send(ticket, limit, 1);
        final OrderInfo order = crossedOrders(limit).get(0);
        assertEquals(Arrays.asList(contract.getGlContract(), BuySell.BS_BUY, 3), Arrays.asList(order.glContract, order.getOrderBuySell(), order.orderLots));
        assertTrue(order.triggerList == null || order.triggerList.trim().isEmpty(), order.triggerList);
        // a plain order on EUREX keeps the default open/close of its place negotiation
        assertEquals(-1, order.openCloseInd);
        closeAll(viewer, ticket);
    }

    @Test
    @Order(2)
    void fastOrderEntryOfAQuoteSendsAnAcknowledgedOrder() throws Exception {
        // the instrument viewer in fast order mode: a double click on the bid of a contract it shows
        final Contract contract = StaticDataProviderHolder.getInstance().getContract(
                StaticDataProviderHolder.getInstance().getContractLoader().findContract(ObvevexExchange.EUREX, "FESXM27"));
        final InstrumentViewerFrame viewer = viewerOn(contract);
        final JTable quotes = onEdt(() -> all(viewer, JTable.class).get(0));
        await(() -> onEdt(() -> quote(quotes, "2027M", "Bid").matches(".*[0-9].*")));
        click(viewer, button -> "FAST_ORDER_CHECKBOX".equals(button.getName()));
        click(awaitWindow(window -> window instanceof Dialog && "Fast Order Entry".equals(((Dialog) window).getTitle())),
                button -> "Yes".equals(button.getText()));
        await(() -> onEdt(() -> first(viewer, AbstractButton.class, button -> "FAST_ORDER_CHECKBOX".equals(button.getName())).isSelected()));
        doubleClick(quotes, "2027M", "Bid");
        final FastOrderEntry entry = (FastOrderEntry) awaitWindow(window -> window instanceof FastOrderEntry);
        final int before = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            entry.volumeField.setText("3");
            return null;
        });
        click(entry, button -> "YES".equals(button.getActionCommand()));
        click(awaitWindow(window -> window instanceof OrderConfirmDialog), button -> button.getText().startsWith("1000084"));
        await(() -> crossedOrders(before).size() == 1);
        final OrderInfo order = crossedOrders(before).get(0);
        assertEquals(contract.getGlContract(), order.glContract);
        assertEquals(BuySell.BS_SELL, order.getOrderBuySell());
        assertEquals(3, order.orderLots);
        // the bid of the moment of the click, which the fast entry shows
        assertEquals(entry.price, order.getLimitPriceDouble(), 0);
        assertTrue(Math.abs(entry.price - 5120) <= 5, String.valueOf(entry.price));
        assertEquals(OrderStatus.OS_WORK, order.getStatus());
        closeAll(entry, viewer);
    }

    /** Fast order mode checked shows its check box red; unchecked, the red goes with it. */
    @Test
    @Order(29)
    void fastOrderModeUncheckedNoLongerShowsRed() throws Exception {
        final InstrumentViewerFrame viewer = viewerOn(StaticDataProviderHolder.getInstance().getContract(
                StaticDataProviderHolder.getInstance().getContractLoader().findContract(ObvevexExchange.EUREX, "FESXM27")));
        final AbstractButton fast = onEdt(() -> first(viewer, AbstractButton.class, button -> "FAST_ORDER_CHECKBOX".equals(button.getName())));
        click(viewer, button -> button == fast);
        click(awaitWindow(window -> window instanceof Dialog && "Fast Order Entry".equals(((Dialog) window).getTitle())),
                button -> "Yes".equals(button.getText()));
        await(() -> onEdt(() -> fast.isSelected() && Color.RED.equals(fast.getForeground())));
        click(viewer, button -> button == fast);
        await(() -> onEdt(() -> !fast.isSelected()));
        assertEquals(Color.BLACK, onEdt(fast::getForeground));
        closeAll(viewer);
    }

    @Test
    @Order(5)
    void strategyCreatorCreatesATwoLegCalendarThatTheDictionaryFinds() throws Exception {
        clickMenu("Strategy Creator");
        final StrategyCreatorFrame creator = (StrategyCreatorFrame) awaitWindow(window -> window instanceof StrategyCreatorFrame);
        // by type: the exchange of the create-market rules comes chosen; strategy class,
        // instrument, strategy; the rule's legs follow
        await(() -> onEdt(() -> "EUREX".equals(String.valueOf(all(creator, JComboBox.class).get(0).getSelectedItem()))
                && all(creator, JComboBox.class).get(1).getItemCount() == 2));
        Thread.sleep(1500);
        select(creator, 1, "Future");
        select(creator, 2, "Euro Bund Future");
        select(creator, 3, "Calendar");
        await(() -> onEdt(() -> creator.creatorPanel.model.getLegs().size() == 2));
        click(creator, button -> "CREATE".equals(button.getText()));
        // the order manager stand-in lists the strategy of the two legs and answers with it
        await(() -> onEdt(() -> creator.creatorPanel.getStrategy() != null));
        assertEquals("FGBLH27-FGBLM27", onEdt(() -> creator.creatorPanel.getStrategy().getGlContract().getMnemo()));
        final GLContract found = StaticDataProviderHolder.getInstance().getContractLoader()
                .findContract(ObvevexExchange.EUREX, "FGBLH27-FGBLM27");
        assertEquals(TradeType.TT_CALENDAR,
                StaticDataProviderHolder.getInstance().getContract(found).getStrategyType());
        // the creator stays open: the next jobs trade the strategy from it
        strategyCreator = creator;
    }

    @Test
    @Order(6)
    void strategyRfqReachesThePriceServiceAndItsCrossTheOrderManager() throws Exception {
        final StrategyCreatorFrame creator = strategyCreator;
        final GLContract strategy = onEdt(() -> creator.creatorPanel.getStrategy().getGlContract());
        // another trader watches the RFQs of the strategy on the price service
        final RfqWatcher watcher = new RfqWatcher(strategy);
        try {
            click(creator, button -> "RFQ".equals(button.getText()));
            final RfqWindow rfq = (RfqWindow) awaitWindow(window -> window instanceof RfqWindow);
            // a volume that is no int sends nothing, and the elapsed timer does not start
            onEdt(() -> {
                type(first(rfq, NumericSpinner.class, spinner -> true), "99999999999");
                return null;
            });
            click(rfq, button -> "SEND_CCOMMAND".equals(button.getActionCommand()));
            assertTrue(onEdt(() -> rfq.getViewer().getElapsedPanel().getDelayField().isEnabled()));
            onEdt(() -> {
                type(first(rfq, NumericSpinner.class, spinner -> true), "3");
                return null;
            });
            click(rfq, button -> "SEND_CCOMMAND".equals(button.getActionCommand()));
            final PushRFQData pushed = watcher.next();
            assertEquals(strategy, pushed.getContract());
            assertEquals(3, pushed.getVol());
            click(rfq, button -> "close".equals(button.getActionCommand()));
        } finally {
            watcher.close();
        }

        // CROSS: the ticket on the strategy, its two sides crossed at one price
        click(creator, button -> "CROSS".equals(button.getText()));
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        assertEquals(strategy, onEdt(() -> ticket.getPanel().getPriceModel().getContract().getGlContract()));
        assertEquals(OrderType.CROSS, onEdt(() -> first(ticket, JComboBox.class, box -> "KOE_ORDER_TYPE_COMBOBOX".equals(box.getName())).getSelectedItem()));
        final int before = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        cross(ticket, "4", "1", "BETA-01");
        await(() -> crossedOrders(before).size() == 2);
        final List<OrderInfo> crossed = crossedOrders(before);
        assertEquals(Arrays.asList("ALPHA-01", "BETA-01"), Arrays.asList(crossed.get(0).account, crossed.get(1).account));
        for (final OrderInfo order : crossed) {
            assertEquals(strategy, order.glContract);
            assertEquals(4, order.orderLots);
            assertEquals(BLOCK, order.orderTypeByOrig);
            assertEquals(OrderStatus.OS_WORK, order.getStatus());
        }
        closeAll(ticket, creator);
    }

    @Test
    @Order(7)
    void ticketSendsABlockTradeWhoseTwoSidesAreAcknowledged() throws Exception {
        clickMenu("NEW_KOE");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        chooseContract(ticket, "CME", "ESH27");
        final int before = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        // entered on the Sell side: the ticket's account sells, the other side's buys, as confirmed
        click(ticket, button -> "KOE_SELL_BUTTON".equals(button.getName()));
        final String confirmed = cross(ticket, "25", "6105.25", "BETA-01");
        assertTrue(confirmed.matches(".*" + BuySell.BS_SELL.getCapitalisedName() + " .*ALPHA-01.* " + BuySell.BS_BUY.getCapitalisedName()
                + " .*BETA-01.*"), confirmed);
        await(() -> crossedOrders(before).size() == 2);
        final List<OrderInfo> block = crossedOrders(before);
        assertEquals(Arrays.asList(BuySell.BS_BUY, BuySell.BS_SELL),
                Arrays.asList(block.get(0).getOrderBuySell(), block.get(1).getOrderBuySell()));
        assertEquals(Arrays.asList("BETA-01", "ALPHA-01"), Arrays.asList(block.get(0).account, block.get(1).account));
        for (final OrderInfo order : block) {
            assertEquals(25, order.orderLots);
            assertEquals(6105.25, order.getLimitPriceDouble(), 0);
            assertEquals(BLOCK, order.orderTypeByOrig);
            assertEquals(OrderStatus.OS_WORK, order.getStatus());
        }
        click(ticket, button -> "KOE_CLOSE_BUTTON".equals(button.getName()));
    }

    @Test
    @Order(8)
    void hotKeySelectorFillsTheTicketsAccountAndItsClearingFields() throws Exception {
        clickMenu("NEW_KOE");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        // the clearing keys button stays grey on the CME contract of the last ticket, which has no clearing fields
        final AbstractButton clearingKeys = onEdt(() -> first(ticket, AbstractButton.class,
                button -> "COMBO_LEG_CLEARING_KEY_BUTTON".equals(button.getName())));
        assertFalse(onEdt(clearingKeys::isEnabled));
        chooseContract(ticket, "EUREX", "FESXH27");
        assertTrue(onEdt(clearingKeys::isEnabled));
        click(ticket, button -> "HOT_KEY_SELECTOR_BUTTON".equals(button.getName()));
        final Window selector = awaitWindow(window -> window instanceof HotKeySelector2);
        // the search tab: the accounts of the static data starting with the text
        onEdt(() -> {
            first(selector, JTabbedPane.class, tabs -> true).setSelectedIndex(1);
            first(selector, JRadioButton.class, radio -> "Account".equals(radio.getText())).setSelected(true);
            first(selector, JTextField.class, field -> field.isEditable() && field.isShowing()).setText("ALPHA-02");
            return null;
        });
        click(selector, button -> "Search".equals(button.getText()));
        click(selector, button -> "Expand All".equals(button.getText()));
        await(() -> onEdt(() -> first(selector, JTable.class, table -> table.isShowing()).getRowCount() == 2));
        onEdt(() -> {
            final JTable results = first(selector, JTable.class, table -> table.isShowing());
            assertEquals("ALPHA-02", String.valueOf(results.getValueAt(1, 0)));
            results.setRowSelectionInterval(1, 1);
            return null;
        });
        click(selector, button -> button.isShowing() && String.valueOf(button.getText()).contains("Select<br>Account"));
        final JComboBox account = onEdt(() -> first(first(ticket, AccountSelectorPanel.class, panel -> true), JComboBox.class, box -> true));
        await(() -> onEdt(() -> app.findAccount("ALPHA-02").equals(account.getSelectedItem())));
        closeAll(selector);

        // the clearing keys dialog shows the chosen account's Eurex clearing memo of the static data;
        // the memo edited there is the one a limit order sent on the account carries
        final int before = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            first(ticket, JComboBox.class, box -> "KOE_ORDER_TYPE_COMBOBOX".equals(box.getName())).setSelectedItem(OrderType.NONE);
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "1");
            type(first(ticket, ContractPriceInput.class, input -> true), "5121");
            return null;
        });
        click(ticket, button -> button == clearingKeys);
        final Window fields = awaitWindow(window -> window instanceof ClearingFieldsDialog);
        onEdt(() -> {
            first(fields, JTextField.class, field -> "HEDGE DESK".equals(field.getText())).setText("SPREAD DESK");
            return null;
        });
        click(fields, button -> "OK".equals(button.getText()));
        await(() -> !fields.isShowing());
        send(ticket, before, 1);
        final OrderInfo sent = crossedOrders(before).get(0);
        assertEquals("ALPHA-02", sent.account);
        assertEquals("SPREAD DESK", OrderTicketPanel.getClearingValue(sent, ClearingFieldType.CLEARING_MEMO));
        click(ticket, button -> "KOE_CLOSE_BUTTON".equals(button.getName()));
    }

    @Test
    @Order(9)
    void comboCreatorCreatesAComboWhoseOrderIsSentWithItsLegs() throws Exception {
        clickMenu("Combo Creator");
        final ComboCreatorWindow creator = (ComboCreatorWindow) awaitWindow(window -> window instanceof ComboCreatorWindow);
        // the legs dropped on the creator, as from the dictionary or a viewer
        final List<GLContract> legs = new ArrayList<>();
        for (final String leg : new String[] {"FESXH27", "FESXM27"}) {
            legs.add(StaticDataProviderHolder.getInstance().getContractLoader().findContract(ObvevexExchange.EUREX, leg));
            final Contract contract = StaticDataProviderHolder.getInstance().getContract(legs.get(legs.size() - 1));
            onEdt(() -> {
                creator.contractsDropped(new Contract[] {contract});
                return null;
            });
        }
        await(() -> onEdt(() -> creator.panel.getLegsTable().getStrategy().getLegs().size() == 2));
        onEdt(() -> {
            all(creator.panel.getFormPanel(), JTextField.class).get(0).setText("FESX calendar");
            final JComboBox tickSize = all(creator.panel.getTickSizePanel(), JComboBox.class).get(0);
            tickSize.setSelectedIndex(0);
            return null;
        });
        click(creator, button -> "Create".equals(button.getText()));
        final Window created = awaitWindow(window -> window instanceof Dialog && message((Dialog) window).startsWith("Combo Strategy created"));
        click(created, button -> "OK".equals(button.getText()));
        combo = StaticDataProviderHolder.getInstance().getContract(
                onEdt(() -> first(creator, DraggableContractLabel.class, label -> true).getContracts()[0]));
        assertEquals(legs, Arrays.asList(combo.getContractInfo().getGlContractInfoLegs()[0].getGlContract(),
                combo.getContractInfo().getGlContractInfoLegs()[1].getGlContract()));

        // the combo dropped on an instrument viewer; a double click on its ask opens the ticket on it
        final InstrumentViewerFrame viewer = viewerOn(combo);
        final JTable quotes = onEdt(() -> all(viewer, JTable.class).get(0));
        await(() -> onEdt(() -> quotes.getRowCount() > 0));
        doubleClick(quotes, onEdt(() -> quote(quotes, 0, "isinHeader")), "Ask");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        final int before = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            first(ticket, JComboBox.class, box -> "KOE_ORDER_TYPE_COMBOBOX".equals(box.getName())).setSelectedItem(OrderType.NONE);
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "2");
            type(first(ticket, ContractPriceInput.class, input -> true), "15");
            first(first(ticket, AccountSelectorPanel.class, panel -> true), JComboBox.class, box -> true).setSelectedItem(app.findAccount("ALPHA-01"));
            // the combo's minimum quantity, on the combo card of the ticket
            type(first(ticket, NumericSpinner.class, spinner -> "COMBO_MIN_QTY_SPINNER".equals(spinner.getName())), "1");
            return null;
        });
        send(ticket, before, 1);
        final OrderInfo order = crossedOrders(before).get(0);
        assertEquals(combo.getGlContract(), order.glContract);
        assertEquals(OrderStatus.OS_WORK, order.getStatus());
        assertEquals(2, order.orderLots);
        assertEquals(1, order.strategyMinimumQty);
        // the order manager stand-in acknowledged it with its legs, which the client shows
        assertEquals(legs, Arrays.asList(order.getLegInfo()[0].getGLContract(), order.getLegInfo()[1].getGLContract()));
        closeAll(ticket, viewer, creator);
    }

    @Test
    @Order(10)
    void ticketSendsASingleTradeReportOnEurexWithItsOpenClose() throws Exception {
        clickMenu("NEW_KOE");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        chooseContract(ticket, "EUREX", "FESXH27");
        onEdt(() -> {
            first(ticket, JComboBox.class, box -> "KOE_ORDER_TYPE_COMBOBOX".equals(box.getName())).setSelectedItem(SpreadType.SINGLE);
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "5");
            type(first(ticket, ContractPriceInput.class, input -> true), "5110");
            first(first(ticket, AccountSelectorPanel.class, panel -> true), JComboBox.class, box -> true).setSelectedItem(app.findAccount("ALPHA-01"));
            first(ticket, TextInputField.class, field -> "KOE_TRADE_REPORT_SINGLE_COUNTER_PARTY".equals(field.getName())).setWrappedText("BRK7");
            // the open/close of EUREX's place negotiation: the default, then open and close
            final JComboBox openClose = first(first(ticket, OpenCloseField.class,
                    field -> "KOE_TRADE_REPORT_SINGLE_OPEN_CLOSE".equals(field.getName())), JComboBox.class, box -> true);
            assertEquals(3, openClose.getItemCount());
            openClose.setSelectedIndex(1);
            assertEquals("O", String.valueOf(openClose.getSelectedItem()));
            return null;
        });
        final int before = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        send(ticket, before, 1);
        final OrderInfo report = crossedOrders(before).get(0);
        assertTrue(report.isTradeReportSingleEurex());
        assertEquals(1, report.openCloseInd);
        assertEquals(OrderStatus.OS_WORK, report.getStatus());
        click(ticket, button -> "KOE_CLOSE_BUTTON".equals(button.getName()));
    }

    @Test
    @Order(11)
    void newChildOfACareOrderSendsItsChildWhichTheBookShowsUnderIt() throws Exception {
        clickMenu("CMD_ADD_ORDER_BOOK");
        final Window book = awaitWindow(window -> window instanceof OrderBookWindow);
        final OrderBookTable orders = onEdt(() -> first(book, OrderBookTable.class, table -> true));
        await(() -> onEdt(() -> row(orders, "OM1") >= 0));
        onEdt(() -> {
            orders.setRowSelectionInterval(row(orders, "OM1"), row(orders, "OM1"));
            return null;
        });
        await(() -> onEdt(() -> SystemFixture.button(book, "New Child").isEnabled()));
        click(book, button -> "New Child".equals(button.getText()));
        // the ticket on the care order, its parent box ticked
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        assertTrue(onEdt(() -> first(ticket, ChildOrderPanel.class, panel -> true).isParentSelected()));
        final int before = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "1");
            return null;
        });
        send(ticket, before, 1);
        final OrderInfo child = crossedOrders(before).get(0);
        // the order manager stand-in records it as the care order's child, which the book shows under it
        assertEquals(Arrays.asList("OM1", 1), Arrays.asList(child.parentOrderId, child.orderLots));
        final OrderNode care = onEdt(() -> (OrderNode) app.getTableModel().getSession().getReadOnlyOrders().stream()
                .filter(order -> "OM1".equals(((OrderNode) order).getLabel())).findFirst().get());
        for (final boolean expanded : new boolean[] {false, true}) {
            onEdt(() -> {
                orders.setChecked(care, expanded);
                return null;
            });
            await(() -> onEdt(() -> row(orders, child.globalSLEOrderId) == (expanded ? row(orders, "OM1") + 1 : -1)));
        }
        closeAll(ticket, book);
    }

    @Test
    @Order(12)
    void aNewTicketAfterAFlexTradeSendsAPlainLimitOrder() throws Exception {
        final Contract contract = StaticDataProviderHolder.getInstance().getContract(
                StaticDataProviderHolder.getInstance().getContractLoader().findContract(ObvevexExchange.EUREX, "FESXM27"));
        final InstrumentViewerFrame viewer = viewerOn(contract);
        final JTable quotes = onEdt(() -> all(viewer, JTable.class).get(0));
        await(() -> onEdt(() -> quote(quotes, "2027M", "Ask").matches(".*[0-9].*")));
        // the viewer popup's Flex Trade on the contract's row
        onEdt(() -> {
            int row = 0;
            while (!"2027M".equals(quote(quotes, row, "isinHeader"))) {
                row++;
            }
            quotes.setRowSelectionInterval(row, row);
            final Rectangle cell = quotes.getCellRect(row, 1, true);
            quotes.dispatchEvent(new MouseEvent(quotes, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        await(() -> onEdt(() -> SystemFixture.popupItem("Flex Trade") != null));
        SwingUtilities.invokeLater(onEdt(() -> SystemFixture.popupItem("Flex Trade"))::doClick);
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        final FlexTradePanel flex = onEdt(() -> first(ticket, FlexTradePanel.class, panel -> true));
        await(() -> onEdt(() -> flex.isShowing()));
        final int sent = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "2");
            type(first(ticket, ContractPriceInput.class, input -> true), "5125");
            first(flex, JTextField.class, field -> "KOE_TRADE_REPORT_SINGLE_COUNTER_PARTY".equals(field.getName())).setText("BRK9");
            return null;
        });
        send(ticket, sent, 1);
        assertEquals("BRK9", crossedOrders(sent).get(0).counterpartMember);
        click(ticket, button -> "KOE_CLOSE_BUTTON".equals(button.getName()));
        await(() -> !ticket.isShowing());

        // New KOE: a plain ticket, whose limit order carries no counterparty
        clickMenu("NEW_KOE");
        await(() -> onEdt(() -> ticket.isShowing()));
        assertFalse(onEdt(flex::isShowing));
        final int limit = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "3");
            type(first(ticket, ContractPriceInput.class, input -> true), "5124");
            return null;
        });
        send(ticket, limit, 1);
        final OrderInfo order = crossedOrders(limit).get(0);
        assertEquals(Arrays.asList(3, 5124.0), Arrays.asList(order.orderLots, order.getLimitPriceDouble()));
        assertFalse(order.isFlexTrade());
        assertTrue(order.counterpartMember == null || order.counterpartMember.isEmpty(), order.counterpartMember);
        closeAll(ticket, viewer);
    }

    @Test
    @Order(13)
    void eachSideOfACrossCarriesItsOwnAccountsClearingKeys() throws Exception {
        clickMenu("NEW_KOE");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        chooseContract(ticket, "EUREX", "FESXH27");
        // the ticket on ALPHA-02, whose clearing memo is HEDGE DESK; the cross between ALPHA-01 and BETA-01
        onEdt(() -> {
            first(first(ticket, AccountSelectorPanel.class, panel -> true), JComboBox.class, box -> true).setSelectedItem(app.findAccount("ALPHA-02"));
            return null;
        });
        final int before = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        cross(ticket, "3", "5122", "BETA-01");
        await(() -> crossedOrders(before).size() == 2);
        // each side with its own account's client reference and memo, not the ticket's account's
        final Map<String, List<String>> keys = new LinkedHashMap<>();
        for (final OrderInfo side : crossedOrders(before)) {
            keys.put(side.account, Arrays.asList(OrderTicketPanel.getClearingValue(side, ClearingFieldType.CLEARING_CLIENT_REFERENCE),
                    OrderTicketPanel.getClearingValue(side, ClearingFieldType.CLEARING_MEMO)));
        }
        final Map<String, List<String>> own = new LinkedHashMap<>();
        own.put("ALPHA-01", Arrays.asList("ALPHA-01", ""));
        own.put("BETA-01", Arrays.asList("BETA-01", ""));
        assertEquals(own, keys);
        click(ticket, button -> "KOE_CLOSE_BUTTON".equals(button.getName()));
    }

    @Test
    @Order(21)
    void strategyCreatorChoosesAStrategyByTypeThenByLegsWithoutAnException() throws Exception {
        final List<Throwable> thrown = new CopyOnWriteArrayList<>();
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> thrown.add(failure));
        try {
            clickMenu("Strategy Creator");
            final StrategyCreatorFrame creator = (StrategyCreatorFrame) awaitWindow(window -> window instanceof StrategyCreatorFrame);
            await(() -> onEdt(() -> "EUREX".equals(String.valueOf(all(creator, JComboBox.class).get(0).getSelectedItem()))
                    && all(creator, JComboBox.class).get(1).getItemCount() == 2));
            // by type: the calendar's legs are shown as the creator builds them
            select(creator, 1, "Future");
            select(creator, 2, "Euro Bund Future");
            select(creator, 3, "Calendar");
            await(() -> onEdt(() -> creator.creatorPanel.model.getLegs().size() == 2));
            // by legs: the strategy types are filtered by the rule the legs, two futures, match
            click(creator, button -> "By Legs".equals(button.getText()));
            await(() -> onEdt(() -> first(creator, AbstractButton.class, box -> "Filter Strategy Types".equals(box.getText())).isSelected()));
            assertEquals(Collections.emptyList(), thrown);
            assertEquals(Arrays.asList("Future", "Future"), onEdt(() -> Arrays.asList(((StrategyLeg) creator.creatorPanel.model.getLegs().get(0)).getType(),
                    ((StrategyLeg) creator.creatorPanel.model.getLegs().get(1)).getType())));
            closeAll(creator);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    @Order(22)
    void ticketSendsASingleAndACrossTradeReportThatTheOrderManagerKeepsAsTradeReports() throws Exception {
        clickMenu("NEW_KOE");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        // MEFF is listed for both trade reports (TACTICS_TRADE_REPORT_SINGLE_EXCHANGES, _CROSS_)
        chooseContract(ticket, "MEFF", "FIEH27");
        final JComboBox tactics = onEdt(() -> first(ticket, JComboBox.class, box -> "KOE_ORDER_TYPE_COMBOBOX".equals(box.getName())));
        onEdt(() -> {
            tactics.setSelectedItem(SpreadType.SINGLE);
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "6");
            type(first(ticket, ContractPriceInput.class, input -> true), "11249");
            first(first(ticket, AccountSelectorPanel.class, panel -> true), JComboBox.class, box -> true).setSelectedItem(app.findAccount("ALPHA-01"));
            first(ticket, TextInputField.class, field -> "KOE_TRADE_REPORT_SINGLE_COUNTER_PARTY".equals(field.getName())).setWrappedText("BRK7");
            first(ticket, JTextField.class, field -> "KOE_TRADE_REPORT_SINGLE_COUNTER_PARTY_ACCOUNT".equals(field.getName())).setText("ACC9");
            return null;
        });
        final int single = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        send(ticket, single, 1);
        // the order manager stand-in acknowledged it with its class of a trade report
        final OrderInfo report = crossedOrders(single).get(0);
        assertTrue(report.isTradeReportSingleMeff());
        assertEquals(OrderStatus.OS_WORK, report.getStatus());
        assertEquals(Arrays.asList("BRK7", "ACC9"), Arrays.asList(report.counterpartMember, report.counterpartAccount));

        // the cross trade report: the buy side on one account, the sell side with its counterparty on another
        onEdt(() -> {
            tactics.setSelectedItem(SpreadType.CROSS);
            final TradeReportPanel sides = first(ticket, TradeReportPanel.class, panel -> true);
            first(first(sides, AccountPanel.class, side -> "WHOLESALE_BUY".equals(side.getName())), JComboBox.class, box -> true)
                    .setSelectedItem(app.findAccount("ALPHA-01"));
            final AccountPanel sell = first(sides, AccountPanel.class, side -> "WHOLESALE_SELL".equals(side.getName()));
            first(sell, JComboBox.class, box -> true).setSelectedItem(app.findAccount("BETA-01"));
            first(sell, JTextField.class, field -> "KOE_TRADE_REPORT_CROSS_COUNTER_PARTY".equals(field.getName())).setText("CPX");
            return null;
        });
        final int cross = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        send(ticket, cross, 2);
        final List<OrderInfo> sides = crossedOrders(cross);
        assertEquals(Arrays.asList("ALPHA-01", "BETA-01"), Arrays.asList(sides.get(0).account, sides.get(1).account));
        assertEquals("CPX", sides.get(1).counterpartMember);
        for (final OrderInfo side : sides) {
            assertTrue(side.isTradeReportCrossMeff());
            assertEquals(6, side.orderLots);
        }
        click(ticket, button -> "KOE_CLOSE_BUTTON".equals(button.getName()));
    }

    @Test
    @Order(23)
    void anRfqOfAnotherClientShowsInTheTradeTickerSubscribedToItsContractType() throws Exception {
        final JMenu tickers = (JMenu) onEdt(() -> SystemFixture.menuItem(app.getMainFrame().getJMenuBar(), "Trade Ticker"));
        final Set<Window> before = onEdt(() -> new HashSet<>(Arrays.asList(Window.getWindows())));
        SwingUtilities.invokeLater(onEdt(() -> tickers.getItem(0))::doClick);
        final ManagedWindow ticker = (ManagedWindow) awaitWindow(window -> window instanceof ManagedWindow && !before.contains(window));
        final TradeViewerPanel panel = ((TradeViewerWindow) ticker.getPanel()).getPanel();
        final JTable trades = onEdt(() -> (JTable) panel.getTradeTable());
        final JTable contracts = onEdt(() -> first(panel, JTable.class, table -> table != trades));
        // the contract menu's Add Contract Type: the futures of FESX on EUREX
        rightClick(contracts);
        SwingUtilities.invokeLater(onEdt(() -> SystemFixture.popupItem("Add Contract Type"))::doClick);
        final Window selector = awaitWindow(window -> window instanceof Dialog && "Contract Type Selector".equals(((Dialog) window).getTitle()));
        select(selector, 0, "EUREX");
        select(selector, 1, "Euro Stoxx 50 Index Future");
        select(selector, 2, "Future - All");
        onEdt(() -> {
            first(selector, JTable.class, table -> true).setRowSelectionInterval(0, 0);
            return null;
        });
        click(selector, button -> "Ok".equals(button.getText()));
        await(() -> onEdt(() -> contracts.getRowCount() == 1));
        rightClick(contracts);
        SwingUtilities.invokeLater(onEdt(() -> SystemFixture.popupItem("Subscribe RFQ/RFX All Contracts"))::doClick);
        // then the price feed reconnects: PriceFeedMonitor initializes its manager again
        final Contract fesx = StaticDataProviderHolder.getInstance().getContract(
                StaticDataProviderHolder.getInstance().getContractLoader().findContract(ObvevexExchange.EUREX, "FESXM27"));
        await(() -> fesx.getTreeNode().hasDepthListeners());
        reinitializePriceFeeds();

        // another client, trader02's, sends an RFQ for 7 FESXM27 from its RFQ ticket
        final Process other = system.startClientProcess("rfq-client", "trader02", "SessionIndex-rfq-client", "rfq", "EUREX", "FESXM27", "7");
        try {
            await(() -> onEdt(() -> trades.getRowCount() == 1));
            assertEquals(Arrays.asList("EUREX", "FESX", "7", "B"),
                    onEdt(() -> Arrays.asList(quote(trades, 0, "1000136"), quote(trades, 0, "1000139"), quote(trades, 0, "Vol"), quote(trades, 0, "Side"))));
            assertTrue(onEdt(() -> !quote(trades, 0, "RFQ/RFX").isEmpty()));
        } finally {
            other.destroy();
            other.waitFor(10, TimeUnit.SECONDS);
        }
        // the ticker stays open: the next job answers the RFQ from it
        tradeTicker = ticker;
    }

    @Test
    @Order(24)
    void aNewTicketAfterAnRfxReactorTicketSendsAPlainLimitOrder() throws Exception {
        final JTable trades = onEdt(() -> (JTable) ((TradeViewerWindow) tradeTicker.getPanel()).getPanel().getTradeTable());
        // the RFQ's popup: RFX Reactor Sell opens the ticket on its contract, closed unsent
        onEdt(() -> {
            trades.setRowSelectionInterval(0, 0);
            return null;
        });
        rightClick(trades);
        await(() -> onEdt(() -> SystemFixture.popupItem("RFX Reactor Sell") != null));
        SwingUtilities.invokeLater(onEdt(() -> SystemFixture.popupItem("RFX Reactor Sell"))::doClick);
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        click(ticket, button -> "KOE_CLOSE_BUTTON".equals(button.getName()));
        await(() -> !ticket.isShowing());

        // New KOE: a plain limit order, with no order type (113) and of the class of a single order
        clickMenu("NEW_KOE");
        await(() -> onEdt(ticket::isShowing));
        final int limit = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "1");
            type(first(ticket, ContractPriceInput.class, input -> true), "5120");
            return null;
        });
        send(ticket, limit, 1);
        final OrderInfo order = crossedOrders(limit).get(0);
        assertEquals(Arrays.asList(0, (int) 'O'), Arrays.asList(order.orderTypeByOrig, order.classOrder));
        closeAll(ticket, tradeTicker);
    }

    @Test
    @Order(25)
    void aNewTicketAfterAMeffOrderOpensAndSendsItsOrder() throws Exception {
        clickMenu("NEW_KOE");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        chooseContract(ticket, "MEFF", "FIEM27");
        final int meff = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "1");
            type(first(ticket, ContractPriceInput.class, input -> true), "11230");
            return null;
        });
        send(ticket, meff, 1);
        click(ticket, button -> "KOE_CLOSE_BUTTON".equals(button.getName()));
        await(() -> !ticket.isShowing());

        // New KOE opens on the MEFF contract, whose list of reference prices is empty, and sends its order
        clickMenu("NEW_KOE");
        await(() -> onEdt(ticket::isShowing));
        final int next = onEdt(() -> app.getTableModel().getSession().getReadOnlyOrders().size());
        onEdt(() -> {
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), "2");
            type(first(ticket, ContractPriceInput.class, input -> true), "11231");
            return null;
        });
        send(ticket, next, 1);
        final OrderInfo order = crossedOrders(next).get(0);
        assertEquals(Arrays.asList("FIEM27", 2, 11231.0), Arrays.asList(order.glContract.getMnemo(), order.orderLots, order.getLimitPriceDouble()));
        click(ticket, button -> "KOE_CLOSE_BUTTON".equals(button.getName()));
    }

    // ------------------------------------------------------------------ driving the windows

    /**
     * Sends the cross of the ticket: the quantity, the price, the second side's account, Send and
     * the confirmation of the two orders, whose text it returns.
     */
    private static String cross(final OrderTicketWindow ticket, final String quantity, final String price, final String otherAccount)
            throws Exception {
        onEdt(() -> {
            first(ticket, JComboBox.class, box -> "KOE_ORDER_TYPE_COMBOBOX".equals(box.getName())).setSelectedItem(OrderType.CROSS);
            type(first(ticket, NumericSpinner.class, spinner -> "KOE_QUANTITY_SPINNER".equals(spinner.getName())), quantity);
            type(first(ticket, ContractPriceInput.class, input -> true), price);
            final WholesalePanel sides = first(ticket, WholesalePanel.class, panel -> true);
            sides.getBuyModel().setCurrentAccount(app.findAccount("ALPHA-01"));
            first((Container) sides.getSellModel(), JComboBox.class, box -> true).setSelectedItem(app.findAccount(otherAccount));
            return null;
        });
        click(ticket, button -> "KOE_SEND_BUTTON".equals(button.getName()));
        final Window confirm = awaitWindow(window -> window instanceof OrderConfirmDialog);
        final String text = onEdt(() -> first(confirm, JTextArea.class, area -> area.getText().contains(otherAccount)).getText());
        click(confirm, button -> button.getText().startsWith("1000084"));
        return text;
    }

    /** Sends the ticket's order and confirms it, until the stand-in has acknowledged that many since the given count. */
    private static void send(final Window ticket, final int from, final int count) throws Exception {
        click(ticket, button -> "KOE_SEND_BUTTON".equals(button.getName()));
        click(awaitWindow(window -> window instanceof OrderConfirmDialog), button -> button.getText().startsWith("1000084"));
        await(() -> crossedOrders(from).size() == count);
    }

    /** The orders of the order book's rows from that index on (a strategy's legs are rows of their own), the buy first. */
    private static List<OrderInfo> crossedOrders(final int from) throws Exception {
        return onEdt(() -> {
            final Map<String, OrderInfo> byId = new LinkedHashMap<>();
            final List<?> book = app.getTableModel().getSession().getReadOnlyOrders();
            for (int i = from; i < book.size(); i++) {
                // not a row waiting under its client id for the order manager's acknowledgement
                if (book.get(i) instanceof OrderNode && !((OrderNode) book.get(i)).getLabel().equals(((OrderNode) book.get(i)).getOrderInfo().clientAppliId)) {
                    final OrderInfo order = ((OrderNode) book.get(i)).getOrderInfo();
                    byId.put(order.globalSLEOrderId, order);
                }
            }
            final List<OrderInfo> orders = new ArrayList<>(byId.values());
            orders.sort(Comparator.comparing(order -> order.getOrderBuySell() == BuySell.BS_BUY ? 0 : 1));
            return orders;
        });
    }

    /** A price service session of another trader, subscribed to the RFQs of one contract. */
    private static final class RfqWatcher implements SessionDataListener {
        private final MessageSerializer codec = new SerializerProvider().createSerializer(true);
        private final BlockingQueue<PushRFQData> pushed =
                new LinkedBlockingQueue<>();
        private final ClientSession connection;

        RfqWatcher(final GLContract contract) throws Exception {
            this.connection = ClientSessionFactory.createSession(ConfigManager.getConfiguration(), this,
                    new SessionConfig("trader02", "SessionIndex-rfq-watcher", "PriceService", "ValdiTraderLite",
                            ConfigManager.getConfiguration()));
            this.connection.startAsync();
            this.connection.waitForConnection();
            new PriceSubscriptionClient(this.connection, new SerializerProvider()).subscribeRfq(
                    new SubscriptionInfo(contract, ObvevexExchange.EUREX));
        }

        PushRFQData next() throws InterruptedException {
            final PushRFQData data = this.pushed.poll(30, TimeUnit.SECONDS);
            assertNotNull(data, "no RFQ pushed");
            return data;
        }

        void close() {
            this.connection.disconnect();
        }

        @Override
        public void onData(final byte[] data) {
            final WireMessage message = this.codec.deserialize(data);
            if (message instanceof TransportMesasgePriceServiceReply
                    && ((TransportMesasgePriceServiceReply) message).getObj()
                            instanceof PushRFQData) {
                this.pushed.add((PushRFQData)
                        ((TransportMesasgePriceServiceReply) message).getObj());
            }
        }

        @Override
        public void onStatusChanged(final ConnectionState2 oldState, final ConnectionState2 newState) {
        }
    }

    /** Picks the contract through the search button of the window and the contract search dialog. */
    private static void chooseContract(final Container window, final String exchange, final String symbol) throws Exception {
        click(window, button -> "CONTRACT_SEARCH".equals(button.getActionCommand()));
        final Window search = awaitWindow(dialog -> dialog instanceof ContractSearchDialog);
        // the exchanges are loaded into the combo after the dialog opens
        await(() -> onEdt(() -> first(search, JComboBox.class, box -> true).getItemCount() > 0));
        onEdt(() -> {
            first(search, JComboBox.class, box -> true).setSelectedItem(exchange);
            first(search, JTextField.class, field -> field.getParent() instanceof ContractSearchPanel).setText(symbol);
            return null;
        });
        click(search, button -> "OK".equals(button.getText()));
        await(() -> !search.isShowing());
    }

    /**
     * Selects the item of that text in the combo box of the window at that index (in layout order),
     * then waits as the user does until the window has worked the choice out: the creators do it
     * on threads of their own, which change the next combo boxes.
     */
    private static void select(final Container window, final int index, final String item) throws Exception {
        await(() -> onEdt(() -> {
            final JComboBox box = all(window, JComboBox.class).get(index);
            for (int i = 0; i < box.getItemCount(); i++) {
                if (item.equals(String.valueOf(box.getItemAt(i)))) {
                    box.setSelectedIndex(i);
                    return true;
                }
            }
            return false;
        }));
        Thread.sleep(1500);
        assertEquals(item, onEdt(() -> String.valueOf(all(window, JComboBox.class).get(index).getSelectedItem())));
    }

    /** A new instrument viewer (Viewers menu) showing the contract on its custom tab. */
    private static InstrumentViewerFrame viewerOn(final Contract contract) throws Exception {
        clickMenu("CMD_ADD_INSTRUMENT_VIEWER");
        final InstrumentViewerFrame viewer = (InstrumentViewerFrame) awaitWindow(window -> window instanceof InstrumentViewerFrame);
        onEdt(() -> {
            first(viewer, AbstractButton.class, button -> "ustom".equals(button.getText())).doClick();
            return viewer.viewer.handleContract(contract);
        });
        return viewer;
    }

    /** The right button released on the table, which shows its popup menu. */
    private static void rightClick(final JTable table) throws Exception {
        onEdt(() -> {
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
    }

    /** Types the text into the field: its text, then the key released that the field listens to. */
    private static void type(final EditableValue field, final String text) {
        field.getTextField().setText(text);
        field.keyReleased(new KeyEvent(field.getTextField(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_UNDEFINED, text.isEmpty() ? KeyEvent.CHAR_UNDEFINED : text.charAt(text.length() - 1)));
    }

    /** Clicks the first button of the window that passes the test, later on the event thread (it may open a modal dialog). */
    private static void click(final Container root, final Predicate<AbstractButton> test) throws Exception {
        final AbstractButton button = onEdt(() -> first(root, AbstractButton.class, test));
        assertNotNull(button);
        SwingUtilities.invokeLater(button::doClick);
    }

    /** The index of the row whose first cell is the key, -1 if none is. */
    private static int row(final JTable table, final String key) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (key.equals(String.valueOf(table.getValueAt(row, 0)))) {
                return row;
            }
        }
        return -1;
    }

    /** The text of the ticket's info line. */
    private static String info(final OrderTicketWindow ticket) {
        return ((OrderTicketPanel) ticket.getPanel()).infoLabel.getText();
    }

    /** The text of the cell of the row whose first cell is the key, in the column of that name. */
    private static String cell(final Container window, final String key, final String column) {
        final JTable table = first(window, JTable.class, candidate -> candidate.getColumnCount() > 1);
        for (int row = 0; row < table.getRowCount(); row++) {
            if (key.equals(String.valueOf(table.getValueAt(row, 0)))) {
                for (int index = 0; index < table.getColumnCount(); index++) {
                    if (column.equals(table.getColumnName(index))) {
                        return String.valueOf(table.getValueAt(row, index));
                    }
                }
            }
        }
        return null;
    }

    /** A double click with the left button on the instrument viewer's cell in that column of the row of that maturity. */
    private static void doubleClick(final JTable quotes, final String maturity, final String column) throws Exception {
        doubleClick(quotes, onEdt(() -> {
            int row = 0;
            while (!maturity.equals(quote(quotes, row, "isinHeader"))) {
                row++;
            }
            return row;
        }), onEdt(() -> column(quotes, column)));
    }

    /** A double click with the left button on the table's cell of that row and column. */
    private static void doubleClick(final JTable table, final int row, final int column) throws Exception {
        onEdt(() -> {
            final Rectangle cell = table.getCellRect(row, column, true);
            for (int clicks = 1; clicks <= 2; clicks++) {
                for (final int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                    table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(),
                            id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, cell.x + 2, cell.y + 2, clicks, false,
                            MouseEvent.BUTTON1));
                }
            }
            return null;
        });
    }

    /** The text of the instrument viewer's cell in that column of the row of that maturity. */
    private static String quote(final JTable table, final String maturity, final String column) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (maturity.equals(quote(table, row, "isinHeader"))) {
                return quote(table, row, column);
            }
        }
        return "";
    }

    private static String quote(final JTable table, final int row, final String column) {
        return String.valueOf(table.getValueAt(row, column(table, column))).trim();
    }

    private static int column(final JTable table, final String name) {
        for (int index = 0; index < table.getColumnCount(); index++) {
            if (name.equals(table.getColumnName(index))) {
                return index;
            }
        }
        return -1;
    }

    private static String message(final Container dialog) {
        final JOptionPane pane = first(dialog, JOptionPane.class, candidate -> true);
        return pane == null ? "" : String.valueOf(pane.getMessage());
    }

    private static void closeAll(final Window... windows) throws Exception {
        onEdt(() -> {
            for (final Window window : windows) {
                window.dispose();
            }
            return null;
        });
    }

    private static <T extends Component> List<T> all(final Container root, final Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (final Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    @Test
    @Order(26)
    void sixDigitsPastedIntoAnOrderTimeFieldGiveHoursMinutesAndSeconds() throws Exception {
        // an order time field as the ticket's OrderTimesPanel builds it, cleared, then "123456" pasted
        assertEquals("12:34:56", onEdt(() -> {
            final JFormattedTextField field = new JFormattedTextField(new TimeOnlyFormatter());
            field.setText("");
            field.replaceSelection("123456");
            return field.getText();
        }));
    }

    @Test
    @Order(27)
    void aComboOpensInAViewerWhileThePriceFeedIsClosed() throws Exception {
        // five heartbeats missed: PriceFeedMonitor marks its manager closed until the feed answers again
        for (final PriceSubscriptionManager manager : priceFeeds().keySet()) {
            manager.markClosed();
        }
        try {
            closeAll(viewerOn(combo));
        } finally {
            reinitializePriceFeeds();
        }
    }

    /** The ticket's stop modality chosen by its code shows that modality (Market, code 3). */
    @Test
    @Order(28)
    void aStopModalityChosenByItsCodeIsTheOneSelected() throws Exception {
        clickMenu("NEW_KOE");
        final OrderTicketWindow ticket = (OrderTicketWindow) awaitWindow(window -> window instanceof OrderTicketWindow);
        try {
            final int market = com.obvevex.ostp.clientserver.order.OrderKind.MARKET.getCode();
            assertEquals(market, (int) onEdt(() -> {
                final StopModalityPanel modality = new StopModalityPanel((OrderTicketPanel) ticket.getPanel());
                modality.selectModality(market);
                return modality.getSelectedModality();
            }));
        } finally {
            closeAll(ticket);
        }
    }

    /** Each price feed monitor's subscription manager, with the session of its feed. */
    private static Map<PriceSubscriptionManager, PriceFeedSession> priceFeeds() throws Exception {
        final Field feeds = TraderApp.class.getDeclaredField("priceFeeds");
        final Field client = PriceFeedMonitor.class.getDeclaredField("client");
        final Field feed = PriceFeedMonitor.class.getDeclaredField("feed");
        feeds.setAccessible(true);
        client.setAccessible(true);
        feed.setAccessible(true);
        final Map<PriceSubscriptionManager, PriceFeedSession> managers = new LinkedHashMap<>();
        for (final Object monitor : (List<?>) feeds.get(app)) {
            managers.put((PriceSubscriptionManager) client.get(monitor), (PriceFeedSession) feed.get(monitor));
        }
        return managers;
    }

    /** Initializes each price feed's manager again, as PriceFeedMonitor does when its feed reconnects. */
    private static void reinitializePriceFeeds() throws Exception {
        for (final Map.Entry<PriceSubscriptionManager, PriceFeedSession> feed : priceFeeds().entrySet()) {
            feed.getKey().initialize(feed.getValue().getHealth(), feed.getValue().getPrices());
        }
    }
}
