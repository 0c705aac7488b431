/*
 * Declares the application-wide facade that UI code reaches through ContextHolder.getContext. It
 * extends eleven interfaces and adds members for order actions on OrderNode, trade and cross
 * submission, contract and action subscriptions, dialogs and windows, settings and table state,
 * and static data lookups. Apart from the static warmUp it declares no method bodies, so behaviour
 * comes from the implementing class; the constants and warmedUp are set when the interface is
 * first initialized.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;
import com.obvevex.ostp.clientserver.datamodel.rfq.CreateRFQ;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OmsOperation;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.BulkPreferencesSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.frontend.ShortcutBinder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;

public interface TradeContext extends com.obvevex.ostp.frontend.OrderSubmitter, com.obvevex.ostp.frontend.WorkspaceProvider, com.obvevex.ostp.frontend.InstrumentListener, com.obvevex.ostp.frontend.BoundsListener, com.syvaren.glwebtrader.tradeviewer.ThresholdsEditor, com.syvaren.glwebtrader.instrumentviewer.ViewerStorage, ChoiceProvider, PanelRegistry, SelectionListener2, PersistentStore, OrderEntryDispatcher {
    /**
     * The three levels rise 10, 20, 30; each one is a distinct Integer made with new, so compare
     * them by value with equals or intValue.
     */
    Integer LEVEL_LOW = new Integer(10);
    Integer LEVEL_MEDIUM = new Integer(20);
    Integer LEVEL_HIGH = new Integer(30);
    /**
     * Implicitly public static final, and always true because warmUp has no other return.
     */
    boolean warmedUp = warmUp();

    // runs as part of the interface's static initialization
    static boolean warmUp() {
        new Integer(40);
        new Integer(50);
        return true;
    }

    JComponent getMainComponent();

    ClearingExchange[] getColumnDefinitions();

    Workspace getBlotter();

    ClearingExchangeRegistry getWorkspace();

    com.syvaren.ostp.ordermanager.routing.DestinationRegistry getRoutingService();

    /**
     * Same return type, PriceSource2, as getOrderManagerBridge.
     */
    PriceSource2 getRoutingRules();

    ContractNotes resolveRoute(OrderView2 order, ContractNotes notes);

    String getAccountName();

    void addPanel(LegRow row);

    OrderGateway3 getWindowHandler();

    GatewayHandler getTableModel();

    com.obvevex.ostp.frontend.SettingsProvider getSettingsProvider();

    com.obvevex.ostp.frontend.FrontendServices getFrontendServices();

    SearchCriteria2 getRiskView();

    JMenuItem createMenuItem(Contract contract);

    ShortcutBinder getFrameFactory();

    FontChooser getPricingModel();

    WindowRegistry getAlertPolicy();

    /**
     * showMessage and showConfirmation share one signature of parent component, title, message and
     * modal flag; openDialog takes the same text without a parent.
     */
    void showMessage(Component parent, String title, String message, boolean modal);

    void setRefreshInterval(int interval);

    void showConfirmation(Component parent, String title, String message, boolean modal);

    void fetchSettings();

    void setTabVisible(GatorWindow window, boolean visible);

    com.obvevex.ostp.frontend.ExchangeStopProvider getFrontendState();

    void openDialog(String title, String message, boolean modal);

    void showColumnPicker(Contract contract, ClearingExchange exchange, Component parent);

    void selectNode(com.obvevex.ostp.swing.tree.EventTreeTable tree, OrderNode order);

    void setEvents(OrderNode order, EventList events);

    /**
     * Lots and a confirm flag travel with the order here, while updateOrderQuantity takes lots
     * alone.
     */
    void updateOrder(OrderNode order, int lots, boolean confirm);

    /**
     * Overloaded further down by a version that also takes a parent Container.
     */
    void cancelOrder(OrderNode order);

    void replaceOrder(OrderNode order);

    void updateOrderQuantity(OrderNode order, int lots);

    /**
     * One of several contract subscription members, with removeSubscription, dropSubscription and
     * linkSubscription, which also takes a ContractAction.
     */
    void subscribe(Contract contract);

    void showOrderBatch(Component parent, OrderNode[] orders, boolean confirm, String title, String message, boolean modal);

    void sendRfq(CreateRFQ request);

    void sendMarketRequest(CreateMarketRequest request);

    /**
     * The loaded module that implements the type.
     */
    Object findService(Class type);

    String getServerName();

    /**
     * Both lists are Glazed Lists EventList values, the type that setEvents, bindEvents,
     * applyFilter and showExecutions also take.
     */
    EventList getOrderEvents();

    EventList getFillEvents();

    void removeOrder(OrderNode order);

    void sendMessage(String title, String message);

    void confirmOrder(OrderNode order);

    void refreshOrder(OrderNode order);

    void handleOrder(OrderNode order);

    app.ui.StaticDataService getStaticDataService();

    /**
     * Same parameters in the same order as submitTrade; price is a boxed Double, so null is
     * possible at the type level, while lots is a primitive int.
     */
    void cancelTrade(boolean confirm, TradeType tradeType, GLContract contract, BuySell side, Double price, int lots, ClearingExchange exchange);

    /**
     * Same parameters as openOrderView: the order node and the container to show it in.
     */
    void attachOrderView(OrderNode orderNode, Container orderTab);

    /**
     * Takes a whole array of fills for an OrderNode; applyFill takes one, and canApplyFills takes
     * an OrderInfo with an array.
     */
    void applyFills(OrderNode order, FillInfo[] fills);

    void logEvent(String title, String message);

    /**
     * Paired with removeListener, which takes the same listener type.
     */
    void addListener(WorkspaceProvider listener);

    /**
     * Keys an action by string, the same way bindEvents keys an EventList.
     */
    void subscribeTo(String key, ContractAction action);

    void executeAction(ContractAction action);

    void openOrderPanel(OrderInfo order, Container container);

    /**
     * Raw Set, so the element type is not declared.
     */
    Set getSelectedKeys();

    /**
     * The recipients list is raw, as are the lists taken by setItems and openStrategyCreator.
     */
    void broadcast(String title, String message, List recipients);

    void applyOperation(OrderInfo order, OmsOperation operation);

    Properties getSettingsProperties();

    void setLayoutFlags(boolean first, boolean second);

    String formatValue(TimeFormatType format);

    /**
     * setTabIndex, setTabVisible and setSelection all act on a GatorWindow.
     */
    void setTabIndex(GatorWindow window, Integer index);

    void selectOrder(OrderNode order);

    void openOrderView(OrderNode orderNode, Container orderTab);

    boolean isReady();

    void setItems(List items);

    void removeSubscription(Contract contract);

    void refreshAll();

    void linkSubscription(Contract contract, ContractAction action);

    /**
     * Bounds come first as x, y, width, height in that order, then the order.
     */
    void placeOrder(int x, int y, int width, int height, OrderNode order);

    /**
     * submitCrossOrder takes the same confirm, side, price and quantity values, with a CrossType
     * first and a Contract and account in place of the GLContract and exchange.
     */
    void submitTrade(boolean confirm, TradeType tradeType, GLContract contract, BuySell side, Double price, int lots, ClearingExchange exchange);

    void applyFilter(EventList events, ContractStrategy strategy);

    void addOrder(OrderInfo order);

    void removeListener(WorkspaceProvider listener);

    void bindEvents(String key, EventList events);

    SubscriptionManager getGridState();

    TableSettings getTableSettings();

    com.obvevex.ostp.frontend.ViewerSettingsSource getViewerSettingsSource();

    String getLabelText();

    void exportTable(JTable table, String title, String fileName, boolean withHeaders);

    String getUserName();

    String getHelpText();

    MessageViewerDialog getConnection();

    BulkPreferencesSettings getBulkPreferences();

    void saveSettings();

    int getMaxRows();

    void dropSubscription(Contract contract);

    /**
     * getFilterModel and getSortModel return the same type, TableListenerRegistry.
     */
    TableListenerRegistry getFilterModel();

    TableListenerRegistry getSortModel();

    void setSelection(GatorWindow window);

    void clearCache();

    int getDefaultLots();

    Color getThemeColor();

    String getTooltipText();

    String getAccountCode();

    void routeOrder(OrderNode order);

    /**
     * Getter and setter for a single current ClearingExchange.
     */
    ClearingExchange getCurrentColumns();

    void setCurrentColumns(ClearingExchange exchange);

    /**
     * These five lookups all key on ObvevexExchange and differ only in the value they return.
     */
    Integer getExchangeId(ObvevexExchange exchange);

    String getExchangeName(ObvevexExchange exchange);

    Integer getExchangeCode(ObvevexExchange exchange);

    String getExchangeSymbol(ObvevexExchange exchange);

    Integer getExchangeRank(ObvevexExchange exchange);

    boolean canApplyFills(OrderInfo order, FillInfo[] fills);

    void setOrderNote(OrderInfo order, String note);

    void applyFill(OrderNode order, FillInfo fill);

    boolean isMarketClosed();

    /**
     * The members below are those the viewers call on the context.
     */
    void addContractAction(ContractAction action);

    void unsubscribe(ContractAction action);

    /**
     * Opens the order for amendment with the field given by its sort key selected.
     */
    void amendOrder(OrderNode order, int field);

    void showAuditTrail(OrderNode order);

    void cancelOrder(OrderNode order, Container parent);

    void copy(ContractAction action);

    void createMarket(Contract contract);

    void showCreateMarket(StrategyContext2 strategy);

    /**
     * Looks up one ClearingExchange by account string; getAccounts returns them as an array.
     */
    ClearingExchange findAccount(String account);

    JMenuItem findMenuItem(ContractStrategy strategy);

    ClientAccountRegistry getExchangeRegistry();

    ClearingExchange[] getAccounts();

    String getDeskDescription();

    OrderGateway getGateway();

    OrderManager getOrderManager();

    PriceSource2 getOrderManagerBridge();

    /**
     * The traders whose orders count as the user's own: the user and the traders cared for.
     */
    String[] getOriginators();

    String getSessionId();

    boolean isAutoRefreshEnabled();

    void refreshBlotter();

    boolean isTradingEnabled();

    /**
     * Takes two separate flags, exit and frontendClosing.
     */
    void logout(boolean exit, boolean frontendClosing);

    /**
     * requestQuote and requestCross share the parent, quantity and side arguments of this method,
     * with a Contract in place of a ContractStrategy.
     */
    void openOrderTicket(Component parent, ContractStrategy strategy, int quantity, BuySell side);

    void openSearch(ContractAction target);

    void openSearchFor(Contract contract, ContractAction target);

    void openStrategyCreator(List orders);

    void performAction();

    void promptContract(Contract contract);

    void promptContractType();

    /**
     * Paired with unregisterHost; addLegTarget and removeLegTarget pair the same way with an
     * untyped Object.
     */
    void registerHost(MultiInstanceWindow host);

    void unregisterHost(MultiInstanceWindow host);

    void addLegTarget(Object target);

    void removeLegTarget(Object target);

    void requestQuote(Component parent, Contract contract, int quantity, BuySell side);

    void requestCross(Component parent, Contract contract, int quantity, BuySell side);

    void showExecutions(OrderNode order, EventList fills);

    void showFlexTrade(Contract contract);

    void showManualFill(String client, String account, List fills);

    void submitCrossOrder(CrossType type, boolean confirm, BuySell side, Double price, int quantity, Contract contract, ClearingExchange account);

    /**
     * The order types each exchange accepts, from the static data.
     */
    com.obvevex.ostp.clientserver.staticdata.ExchangeInstructionLookup getStaticData();

    /**
     * Takes new viewer windows into the window registries and shows them.
     */
    Object getFrameManager();
}
