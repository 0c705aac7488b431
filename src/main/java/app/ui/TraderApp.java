package app.ui;

import ca.odell.glazedlists.EventList;

import com.caldalix.valdilator.rpc.RpcProxyHandler;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.client.common.UserSettings2;
import com.obvevex.ostp.clientserver.OracleTraderRecord;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;
import com.obvevex.ostp.clientserver.datamodel.rfq.CreateRFQ;
import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OmsOperation;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.BulkPreferencesSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.allocationprofile.PTASettings;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ThresholdsInfo;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceHandlerRegistry;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.ExchangeStatusLogger;
import com.obvevex.ostp.frontend.IndicatorTracker;
import com.obvevex.ostp.frontend.MenuActionListener;
import com.obvevex.ostp.frontend.PriceFeedMonitor;
import com.obvevex.ostp.frontend.ServerInstrumentCache;
import com.obvevex.ostp.frontend.ShortcutBinder;
import com.obvevex.ostp.frontend.StaticDataLicsymCache;
import com.obvevex.ostp.frontend.StatusBar;
import com.obvevex.ostp.frontend.VolumeButtonConfig;
import com.obvevex.ostp.frontend.WorkspaceManager;
import com.obvevex.ostp.frontend.PostTradeAllocation.AllocationViewer;
import com.obvevex.ostp.frontend.viewers.PriceAlerts.PriceAlertViewer;
import com.obvevex.ostp.frontend.viewers.Settings.FontSettings;
import com.obvevex.ostp.frontend.viewers.Settings.ReportSettings;
import com.obvevex.ostp.frontend.viewers.Settings.SettingsViewer;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceRegistry;
import com.obvevex.ostp.frontend.viewers.eticket.ETicketViewer;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceLoaderFactory;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerFactory;
import com.syvaren.glwebtrader.tradeviewer.ThresholdsDialog;
import com.syvaren.ostp.ordermanager.routing.DestinationRegistry;

import ladder.login.IdpLoginService;
import ladder.login.LadderLoginWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The trader application object ("GatorApp"): created behind the start-up splash by
 * {@link #createInstance(ViewerWindowControl)}, started by {@link #start(String, String, SnapshotVersion)},
 * and from then on the {@link TradeContext} every viewer reaches through {@link ContextHolder}. It owns
 * the gateway sessions (static data, order manager, price feeds, broadcaster), the main bar with its
 * menu, tool bar and status panel, the window and workspace registries and the modules; its members
 * hand on to the classes that do the work, and {@link #shutdown(boolean, boolean)} releases them.
 */
public final class TraderApp extends JPanel implements TradeContext, DialogProvider, com.obvevex.ostp.frontend.FrontendServices {
    private static final long serialVersionUID = -6915062402870525457L;

    static final Logger logger = LoggerFactory.getLogger(TraderApp.class);

    /** Selection colour of the viewer tables. */
    public static final Color selectionBackground = new Color(184, 207, 229);

    /** Service the static data RPC session logs on to, and the name the client logs on as. */
    private static final String STATIC_DATA_SERVICE = "StaticDataService";
    private static final String APP_NAME = "ValdiTraderLite";

    /** Pause between the heartbeats a price feed monitor sends. */
    private static final int PRICE_FEED_HEARTBEAT_MILLIS = 5000;

    /** Seconds an order may wait for its acknowledgement before a warning, and before an error. */
    private static final int ORDER_ACK_WARNING_SECONDS = 10;
    private static final int ORDER_ACK_CRITICAL_SECONDS = 30;

    private static TraderApp instance;

    /** Progress and logout hooks of the start-up splash. */
    final ViewerWindowControl appContext;

    private volatile String userName;
    private volatile String sessionId;
    private volatile SnapshotVersion loginMode = SnapshotVersion.LAST;
    private volatile Date sessionStart;

    // gateway sessions
    private volatile RpcSession staticDataSession;
    private volatile StaticDataService staticData;
    private volatile OrderManager orderManager;
    private final List priceFeeds = new ArrayList();
    private volatile BroadcasterManager broadcaster;

    // main bar
    JFrame mainFrame;
    int statusPanelHeight;
    StatusBar progressBar;
    final WindowMenu toolbarManager = new WindowMenu();
    private JMenuBar menuBar;
    private MainToolBar mainToolBar;
    private StatusPanelManager dockManager;
    private MessageViewerDialog messages;

    // registries
    private final WindowRegistry windows = new WindowRegistry();
    private final WorkspaceHandlerRegistry workspaceHandlers = new WorkspaceHandlerRegistry();
    private final Workspace workspace = new Workspace(workspaceHandlers);
    private final WorkSpaceRegistry viewerSettings = new WorkSpaceRegistry();
    private final ShortcutBinder shortcuts = new ShortcutBinder();
    private final TableListenerRegistry filterModel = new TableListenerRegistry();
    private final TableListenerRegistry sortModel = new TableListenerRegistry();
    private final NodeRegistry nodeRegistry = new ViewerFrameFactory(this, "frontend_root_id", "Server Status");
    private final PriceSource2 routingRules = new PriceSource2();
    private final Map settingsStore = new HashMap();
    private final Map depthViewers = new HashMap();
    private final List orderBooks = new ArrayList();
    private final Set selectedKeys = new HashSet();
    private final Map eventLists = new HashMap();

    private volatile WorkspaceManager workspaceManager;
    private volatile ModuleController modules;
    private volatile SettingsViewer settingsViewer;
    private volatile SoundQueue soundQueue;
    private volatile String workspaceName;
    private volatile boolean workspaceDirty;
    private volatile int saveOnExitOption;
    private volatile int inboxCount;
    private volatile ClearingExchange currentAccount;
    private volatile PTASettings ptaSettings;
    private volatile com.obvevex.ostp.clientserver.settings.Settings globalSettings;
    private volatile Object contractSelector;
    private volatile OrderBookWindow activeOrderBook;
    private volatile IndicatorTracker indicators;
    private volatile Object legTarget;
    private volatile StatusPanel pricesPanel;
    private volatile FontChooser executionFonts;
    private volatile FontChooser allocationFonts;
    private volatile ImportOrdersViewer importOrders;
    private volatile ETicketViewer eTickets;
    private volatile PriceAlertViewer priceAlerts;
    private volatile AllocationViewer allocations;
    private volatile RfqWindow rfqWindow;
    private volatile RfxViewerWindow rfxWindow;
    private volatile ModuleRegistry vfixViewers;

    OrderTicketWindow orderTicket;

    private TraderApp(ViewerWindowControl appContext) {
        super(new BorderLayout());
        AppUtils.requireNonNull(appContext);
        this.appContext = appContext;
    }

    // ------------------------------------------------------------------ singleton and lifecycle

    /**
     * Creates the application object and makes it the context of the viewers; there is one per
     * process until it is shut down.
     */
    public static synchronized TraderApp createInstance(ViewerWindowControl progress) {
        AppUtils.requireTrueWithMessage(instance == null, "application already created");
        instance = new TraderApp(progress);
        ContextHolder.setContext(instance);
        return instance;
    }

    public static synchronized TraderApp getInstance() {
        return instance;
    }

    public final ViewerWindowControl getAppContext() {
        return appContext;
    }

    /**
     * Logs on to the gateway services as the signed-on user and builds the main bar: settings,
     * static data, main frame, price feeds, order manager, broadcaster, modules and the workspace
     * the login mode asks for. Each step advances the splash; a failing step throws, leaving what
     * was opened so far for the caller to release.
     */
    public final void start(final String user, final String session, final SnapshotVersion snapshot) throws Exception {
        AppUtils.requireVisibleText(user);
        AppUtils.requireVisibleText(session);
        AppUtils.requireNonNull(snapshot);
        this.userName = user;
        this.sessionId = session;
        this.loginMode = snapshot;
        this.sessionStart = new Date();

        loadWorkspaceByName("Loading settings...");
        UserSettings.initialise();
        Config.setUserSettings(UserSettings.getInstance());
        soundQueue = new SoundQueue();

        loadWorkspaceByName("Connecting to static data...");
        loginStaticData();

        loadWorkspaceByName("Loading static data...");
        loadStaticData();

        // the main window's status tree and Messages window take what the sessions below report
        loadWorkspaceByName("Building main window...");
        GuiFreezeDetector.install(ConfigManager.getConfiguration());
        EdtUtil.callOnEdtChecked(() -> {
            buildMainFrame();
            return null;
        });

        // the price feeds' exchanges come first, so the contracts of the order book loaded next
        // are priced
        loadWorkspaceByName("Connecting to price feeds...");
        createPriceProviders();

        loadWorkspaceByName("Connecting to order manager...");
        orderManager = new OrderManager();
        orderManager.initStore();
        orderManager.create();
        indicators = new IndicatorTracker();
        indicators.refresh();

        loadWorkspaceByName("Connecting to broadcaster...");
        createBroadcaster();

        loadWorkspaceByName("Loading modules...");
        modules = DefaultModuleController.getInstance();
        modules.initialize();
        settingsViewer = (SettingsViewer) modules.getModule("Settings Viewer");
        EdtUtil.runOnEdt(() -> settingsViewer.addPreferencesMenu(menuBar.getMenu(0)));
        final UserSettings settings = UserSettings.getInstance();
        new AutoLogoutScheduler(settings.LOGOUT_TRADER_TIME, settings.LOGOUT_TRADER_TIMEOUT,
                settings.LOGOUT_TRADER_SNOOZE_TIMES, new ActionCallbackImpl(this));
        EdtUtil.runOnEdt(this::addModuleMenus);
        feedPositions();

        loadWorkspaceByName("Loading workspace...");
        WorkspaceLoaderFactory.registerLoaders(workspaceHandlers);
        workspaceManager = new WorkspaceManager();
        if (loginMode != SnapshotVersion.NONE) {
            final String defaultWorkspace = findDefaultWorkspace();
            if (defaultWorkspace != null) {
                loadWorkspace(defaultWorkspace);
            }
        }
    }

    /** Hands the position manager the orders and fills of the order book, and each one reported after. */
    private void feedPositions() {
        final PositionFeed feed = new PositionFeed(getPositionManager());
        getTableModel().getUpdates().subscribe(EventHandlers.safeConsumer(feed, feed));
        feed.load(getOrderEvents(), getFillEvents());
    }

    private void loginStaticData() throws Exception {
        final Configuration2 config = ConfigManager.getConfiguration();
        staticDataSession = new RpcSession(RpcProxyHandler.create(userName, sessionId, config, STATIC_DATA_SERVICE,
                APP_NAME, StaticDataServerIF.class, new ServiceStatusReporter(ServiceType.STATIC_DATA_SERVICE)));
        final StaticDataServerIF server = (StaticDataServerIF) staticDataSession.getServerHandle();
        Config.setStaticDataServer(server);
        // contracts named by symbol (searches, order messages) are resolved through static data
        ContractRegistry.getInstance().setRetriever(server);
        final ServerInstrumentCache instruments = new ServerInstrumentCache(server);
        final StaticDataLicsymCache licsyms = new StaticDataLicsymCache(server, instruments);
        Config.setFrontendState(instruments);
        Config.setFrontendView(licsyms);
        staticData = StaticDataProviderHolder.init(server, instruments, licsyms);
        ClientRegistry.setStaticDataProvider(staticData);
        ContractRegistry.getInstance().setRetriever(server);
    }

    private void loadStaticData() throws Exception {
        final UserSettings settings = UserSettings.getInstance();
        Config.setAppConfig(new TraderLimitFilter(settings.TRADER_LIMITS, settings.TRADER_LIMITS_DICTIONARY,
                settings.TRADER_LIMITS_PRICEFEED, settings.TRADER_LIMITS ? staticData.getTraderLimits() : null));
        // the trader's client accounts, which the tickets offer and the orders name
        final ClientAccountRegistry accounts = ClientAccountRegistry.getInstance();
        for (com.obvevex.ostp.clientserver.staticdata.ClientAccountInfo info : staticData.getClientAccounts()) {
            final com.obvevex.ostp.clientserver.staticdata.ClearingExchangeData account =
                    new com.obvevex.ostp.clientserver.staticdata.ClearingExchangeData();
            account.name = info.btrieveAccount;
            account.description = info.institution;
            account.type = String.valueOf(info.clientAccTypeId);
            account.account = info.account;
            account.level = info.clientAccIdOracle;
            account.code = info.alias;
            account.priority = info.clientRoleQualifier;
            account.fields = info.clearingExchangeFields;
            accounts.addAccount(new ExchangeEntry2(accounts, account));
        }
        Config.setFrameIcon(FrameIcon.loadIcon("icon.url", UserSettings2.getInstance().getSettings()));
        final DefaultPriceRules rules = new DefaultPriceRules();
        rules.setFactorExchanges(ExchangeLicsym.getExchanges(settings.FACTOR_PRICE_EXCHANGES));
        rules.setPrecision(settings.PRICE_FORMAT_MAX_DECIMALS);
        final StaticDataTickSizeRounder rounder = new StaticDataTickSizeRounder(rules,
                (StaticDataServerIF) staticDataSession.getServerHandle());
        Config.setMarketDataCache(rounder);
        Config.setPriceConverter(rounder.getFormatter());
        ClientRegistry.setSessionInfo(new SettingsRegistry());
        ClientRegistry.setLoginInfo(new LadderLoginWindow(settings.LADDER_LOGIN_ENABLED
                ? IdpLoginService.create(ConfigManager.getConfiguration(), ConfigManager.getConfiguration()) : null));
    }

    private void createPriceProviders() {
        final ExchangePriceFeed[] feeds = UserSettings.getInstance().getExchangeIdPriceFeeds();
        if (feeds == null) {
            return;
        }
        for (ExchangePriceFeed feed : feeds) {
            staticData.cacheContracts(feed.getExchanges());
            final PriceFeedMonitor monitor = new PriceFeedMonitor(feed, PRICE_FEED_HEARTBEAT_MILLIS, false,
                    new ExchangeStatusLogger(), new LogDispatcher(), new HashMap(),
                    new TraderStatusSubscriber(feed, Config.getAppConfig()));
            synchronized (priceFeeds) {
                priceFeeds.add(monitor);
            }
            monitor.start();
        }
    }

    private void createBroadcaster() throws Exception {
        if (!UserSettings.getInstance().isBroadcasterEnabled()) {
            return;
        }
        broadcaster = new BroadcasterManager();
        broadcaster.start();
    }

    private String findDefaultWorkspace() {
        final com.obvevex.ostp.clientserver.workspace.WorkspaceInfo[] infos = staticData.getTraderWorkspaces();
        if (infos != null) {
            for (com.obvevex.ostp.clientserver.workspace.WorkspaceInfo info : infos) {
                workspaceManager.workspaceIds.put(info.getWorkspaceName(), info.getWorkspaceId());
                if (info.isDefaultWorkspace()) {
                    return info.getWorkspaceName();
                }
            }
        }
        return null;
    }

    /**
     * Main bar: a slim frame holding the menu bar (with the main tool bar) and the status panel;
     * the Messages window belongs to it.
     */
    private void buildMainFrame() {
        final UserSettings settings = UserSettings.getInstance();
        mainFrame = new JFrame(settings.APP_TITLE + " - " + userName);
        mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        Config.getFrameIcon().applyToFrame(mainFrame);
        messages = new MessageViewerDialog(mainFrame, "Messages");

        menuBar = createMenuBar();
        mainFrame.setJMenuBar(menuBar);
        mainToolBar = MainToolBar.create(menuBar, mainFrame, this);

        dockManager = new StatusPanelManager(this, BorderLayout.CENTER, toolbarManager.getMenu());
        progressBar = dockManager.getStatusPanel();
        pricesPanel = new StatusPanel();
        progressBar.setToolbar(pricesPanel);
        mainFrame.getContentPane().add(this, BorderLayout.CENTER);
        // packed after the status buttons' names and icons, which the event thread sets after this
        SwingUtilities.invokeLater(() -> {
            mainFrame.pack();
            statusPanelHeight = mainFrame.getHeight();
        });
        mainFrame.addComponentListener(new MainWindowResizeListener(this));
        mainFrame.setLocation(0, 0);
    }

    private JMenuBar createMenuBar() {
        final ActionListener menus = new MenuActionListener();
        final ActionListener tools = new ToolbarActionListener();
        final JMenuBar bar = new JMenuBar();

        final JMenu file = new JMenu("File");
        file.add(menuItem("Open workspace", "Open workspace", menus));
        file.add(menuItem("Save workspace", "Save workspace", menus));
        file.add(menuItem("Save As Workspace", "Save As Workspace", menus));
        file.add(menuItem("Manage Workspaces", "Manage Workspaces", menus));
        file.addSeparator();
        file.add(menuItem("Exit", "Exit", tools));
        bar.add(file);

        final JMenu viewers = new JMenu("Viewers");
        viewers.add(menuItem("Instrument Viewer", "CMD_ADD_INSTRUMENT_VIEWER", menus));
        viewers.add(menuItem("Dictionary Selector", "Dictionary Selector", e -> promptContract(null)));
        if (StaticDataProviderHolder.getInstance().isLmeListed()) {
            viewers.add(menuItem("LME Contract Selector", "LME Contract Selector", menus));
        }
        viewers.add(menuItem("Order Book", "CMD_ADD_ORDER_BOOK", menus));
        viewers.add(menuItem("Inbox", "CMD_ADD_ORDER_BOOK_Inbox", menus));
        viewers.add(menuItem("Archive", "CMD_ADD_ARCHIVE", menus));
        viewers.add(menuItem("Outstanding Executions", "CMD_ADD_OUTSTANDING_EXECUTIONS", menus));
        viewers.add(menuItem("E-Tickets", "CMD_ETICKET_VIEWER", menus));
        if (UserSettings.getInstance().PRICE_ALERTS_ENABLED) {
            viewers.add(menuItem("Price Alert Viewer", "Price Alert Viewer", menus));
        }
        viewers.add(menuItem("Positions", "Positions", menus));
        if (UserSettings.getInstance().IMPORT_ORDER_VIEWER_ENABLED) {
            viewers.add(menuItem("Import Orders", "Order_Import", menus));
        }
        viewers.add(menuItem("Messages", "Messages", menus));
        bar.add(viewers);

        final JMenu trading = new JMenu("Trading");
        trading.add(menuItem("Order Ticket", "CMD_ORDER_TICKET", menus));
        trading.add(menuItem("New KOE", "NEW_KOE", menus));
        trading.add(menuItem("Strategy Creator", "Strategy Creator", menus));
        trading.add(menuItem("Combo Creator", "Combo Creator", menus));
        if (UserSettings.getInstance().FIXATDL_ENABLED) {
            trading.add(menuItem("FIX ATDL", "FIX ATDL", menus));
        }
        trading.add(menuItem("Volume Buttons", "Volume Buttons", tools));
        bar.add(trading);

        bar.add(toolbarManager.getMenu());

        final JMenu help = new JMenu("Help");
        help.add(menuItem("Manual", "Manual", tools));
        help.add(menuItem("About", "About", tools));
        bar.add(help);
        return bar;
    }

    /**
     * Gives each multi-instance module (Execution Book, Ladder, Trade Ticker) its menu in Viewers,
     * holding its "Add" entry and its open windows.
     */
    private void addModuleMenus() {
        final JMenu viewers = menuBar.getMenu(1);
        for (Object entry : new java.util.TreeMap(modules.getModules()).entrySet()) {
            final Object module = ((Map.Entry) entry).getValue();
            if (module instanceof MultiInstanceWindow) {
                ((MultiInstanceWindow) module).addToMenu(viewers, (String) ((Map.Entry) entry).getKey());
            }
        }
    }

    private static JMenuItem menuItem(String text, String command, ActionListener listener) {
        final JMenuItem item = new JMenuItem(text);
        item.setActionCommand(command);
        item.addActionListener(listener);
        return item;
    }

    /**
     * Releases everything the application opened: the viewer windows and the main bar, the
     * broadcaster, the order manager, the price feeds and the static data session, which is logged
     * out when the user exits and only closed otherwise. With the front end closing, the workspace
     * is saved first if the save-on-exit option asks for it.
     */
    public final void shutdown(final boolean exit, final boolean frontendClosing) {
        logger.info("shutdown - exit: " + exit + ", frontendClosing: " + frontendClosing);
        if (frontendClosing && workspaceManager != null && workspaceDirty) {
            saveWorkspaceOnExit();
        }
        EdtUtil.runOnEdtLogging(this::disposeWindows, "dispose windows");
        releaseBroadcaster();
        // the order manager goes before the price feeds, so its positions leave their contracts
        // before the feeds destroy them
        if (orderManager != null) {
            orderManager.release();
            orderManager = null;
        }
        releasePriceProviders();
        if (exit) {
            logoutStaticData();
        } else if (staticDataSession != null) {
            staticDataSession.stop();
            staticDataSession = null;
            StaticDataProviderHolder.release();
        }
        if (soundQueue != null) {
            soundQueue.stop();
            soundQueue = null;
        }
        synchronized (TraderApp.class) {
            if (instance == this) {
                instance = null;
                ContextHolder.setContext(null);
            }
        }
    }

    private void saveWorkspaceOnExit() {
        // 0 asks, 1 saves, 2 leaves the workspace unsaved.
        boolean save = saveOnExitOption == 1;
        if (saveOnExitOption == 0) {
            save = JOptionPane.showConfirmDialog(mainFrame, "Save the workspace?", "Exit", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        }
        if (save) {
            workspaceManager.saveWorkspace(true);
        }
    }

    private void disposeWindows() {
        for (GatorWindow window : windows.getWindows()) {
            window.dispose();
        }
        windows.clear();
        if (orderTicket != null) {
            orderTicket.dispose();
            orderTicket = null;
        }
        if (messages != null) {
            messages.dispose();
        }
        if (mainFrame != null) {
            mainFrame.dispose();
        }
    }

    /** Logs the user out of the static data service and drops the static data. */
    public final void logoutStaticData() {
        final RpcSession session = staticDataSession;
        staticDataSession = null;
        if (session != null) {
            RpcSession.logoutAndRelease(session);
        }
        StaticDataProviderHolder.release();
        staticData = null;
    }

    public final void releasePriceProviders() {
        synchronized (priceFeeds) {
            for (Iterator itr = priceFeeds.iterator(); itr.hasNext();) {
                ((PriceFeedMonitor) itr.next()).shutdown();
            }
            priceFeeds.clear();
        }
    }

    public final void releaseBroadcaster() {
        final BroadcasterManager manager = broadcaster;
        broadcaster = null;
        if (manager != null) {
            manager.stop();
        }
    }

    /** True once the order manager gateway is connected. */
    public final boolean isGatewayReady() {
        final OrderManager manager = orderManager;
        return manager != null && manager.isConnected();
    }

    /**
     * Asks before logging out with working orders; true when there are none or the user agrees.
     */
    public final boolean confirmOpenOrdersLogout() {
        final GatewayHandler orders = getTableModel();
        if (orders == null || orders.getSession().getReadOnlyOrders().isEmpty()) {
            return true;
        }
        return JOptionPane.showConfirmDialog(mainFrame, "There are open orders, do you still want to log out?", "Exit",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** The broadcaster's contract subscriptions, null while there is no broadcaster. */
    public final SubscriptionManager getShutdownGuard() {
        final BroadcasterManager manager = broadcaster;
        return manager == null ? null : manager.getSubscriptionHandler();
    }

    public final Date getSessionStart() {
        return sessionStart;
    }

    /** Closes the viewer windows before another workspace is loaded. */
    public final void resetSession() {
        EdtUtil.runOnEdt(() -> {
            for (GatorWindow window : windows.getWindows()) {
                window.dispose();
            }
            windows.clear();
            // and the windows of the multi-instance types (Execution Book, Ladder, Trade Ticker)
            for (Object module : modules.getModules().values()) {
                if (module instanceof MultiInstanceWindow) {
                    ((MultiInstanceWindow) module).closeAllWindows();
                }
            }
        });
    }

    public final void markWorkspaceDirty(boolean dirty) {
        this.workspaceDirty = dirty;
    }

    /** Creates the order ticket on the event thread if there is none yet. */
    public final void refreshTickets() {
        if (orderTicket == null) {
            SwingUtilities.invokeLater(new CreateOrderTicketTask(this));
        }
    }

    /** Opens the instrument viewer (market watch) unless the workspace already opened one. */
    public final void showMarketWatch(boolean visible) {
        if (visible && UserSettings.getInstance().MARKET_WATCH_ENABLED) {
            openInstrumentViewer(false);
        }
    }

    static void refreshAppState(TraderApp app) {
        app.markWorkspaceDirty(true);
        app.applyContractAction(null, true);
    }

    static void refreshAppViews(TraderApp app) {
        if (app.mainFrame != null) {
            app.mainFrame.repaint();
        }
        for (GatorWindow window : app.windows.getWindows()) {
            window.repaint();
        }
    }

    // ------------------------------------------------------------------ status and dialogs

    /**
     * Start-up progress: logs the step, and advances the splash while the application starts.
     */
    public static void loadWorkspaceByName(String message) {
        logger.info(message);
        final TraderApp app = instance;
        if (app != null && (app.mainFrame == null || !app.mainFrame.isVisible())) {
            app.appContext.setTitleAndFlag(message, true);
        }
        showStatusMessage(message, false);
    }

    /** Shows the message on the status panel; an error one also goes to the Messages window. */
    public static void showStatusMessage(String message, boolean error) {
        final TraderApp app = instance;
        if (app == null) {
            logger.info(message);
            return;
        }
        if (app.progressBar != null) {
            EdtUtil.runOnEdt(() -> app.progressBar.setStatusText(message));
        }
        if (error && app.messages != null) {
            app.messages.addMessage(message);
        }
    }

    public static void showErrorWithComponent(Component parent, String title, String message) {
        EdtUtil.runOnEdt(new ErrorDialogTask(parent, message, title));
    }

    public static void showErrorMessage(String title, String message) {
        showErrorWithComponent(instance, title, message);
    }

    /** Error dialog for the parent; non-modal ones do not hold up the caller. */
    public static void showErrorDialog(Component parent, String message, String title, boolean modal) {
        if (modal) {
            showErrorWithComponent(parent, title, message);
        } else {
            SwingUtilities.invokeLater(new ErrorDialogTask(parent, message, title));
        }
    }

    public static void showWarningWithComponent(Component parent, String title, String message) {
        EdtUtil.runOnEdt(new WarningDialogTask(parent, message, title));
    }

    public static void showWarningMessage(String title, String message) {
        showWarningWithComponent(instance, title, message);
    }

    public final void showOptionDialog(Component parent, String title, String message) {
        EdtUtil.runOnEdt(() -> JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE));
    }

    @Override
    public final MessageViewerDialog getConnection() {
        return messages;
    }

    @Override
    public final void logEvent(String title, String message) {
        if (messages != null) {
            messages.addMessage(title + ": " + message);
        }
        logger.warn(title + ": " + message);
    }

    /** Status updates of the gateway sessions go to the status panel's node tree. */
    public final NodeRegistry getStatusHandler() {
        return nodeRegistry;
    }

    public final void playSound(int soundType) {
        if (settingsViewer != null) {
            settingsViewer.getSoundsPanel().playSound(soundType, false);
        }
    }

    public static SoundQueue getSoundQueue() {
        return instance == null ? null : instance.soundQueue;
    }

    // ------------------------------------------------------------------ settings

    public static WorkSpaceRegistry getViewerSettings() {
        return instance.viewerSettings;
    }

    public static SettingsViewer getSettingsViewer() {
        return instance == null ? null : instance.settingsViewer;
    }

    /** The accounts the account selectors offer. */
    public static ClearingExchange[] getSettingsContainer() {
        return ClientAccountRegistry.getInstance().getAccounts();
    }

    public static UserSettings getUserSettings() {
        return UserSettings.getInstance();
    }

    public final void setGlobalSettings(com.obvevex.ostp.clientserver.settings.Settings settings) {
        this.globalSettings = settings;
    }

    public final com.obvevex.ostp.clientserver.settings.Settings getSettings() {
        return globalSettings;
    }

    /** Opens the settings viewer on the page and tab given by their indexes. */
    public final void showPreferencesPage(int page, int tab) {
        if (settingsViewer != null) {
            EdtUtil.runOnEdt(() -> {
                settingsViewer.selectPage(page);
                if (tab >= 0) {
                    settingsViewer.selectTab(page, tab);
                }
                settingsViewer.showPreferencesWindow();
            });
        }
    }

    public final void showPreferencesPageWithText(int page, int tab, String tabName) {
        if (settingsViewer != null) {
            EdtUtil.runOnEdt(() -> {
                settingsViewer.selectTab(page, tabName);
                settingsViewer.showPreferencesWindow();
            });
        }
    }

    /** Enables the page of the settings viewer whose content a viewer has just added. */
    public final void showSettingsPage(int page) {
        if (settingsViewer != null) {
            EdtUtil.runOnEdt(() -> settingsViewer.enablePage(page));
        }
    }

    public final void showSettingsWindow() {
        if (settingsViewer != null) {
            EdtUtil.runOnEdt(() -> {
                settingsViewer.setVisible(true);
                settingsViewer.toFront();
            });
        }
    }

    public final PTASettings getPtaSettings() {
        return ptaSettings;
    }

    public final void setPtaSettings(PTASettings settings) {
        this.ptaSettings = settings;
    }

    @Override
    public final BulkPreferencesSettings getBulkPreferences() {
        return settingsViewer == null ? null : settingsViewer.getBulkOrderPanel().getSettings();
    }

    /** Order state indicators the ladder and depth views follow. */
    public final IndicatorTracker getToolbarHelper() {
        return indicators;
    }

    public final void setSaveOnExitOption(int option) {
        this.saveOnExitOption = option;
    }

    /** Directory the user chose for exported reports. */
    public final String getExportDirectory() {
        return ((ReportSettings) viewerSettings.getWorkSpace("CFRL_")).getCsvReportLocation();
    }

    /** Directory the user chose for reports exported as HTML. */
    public final String getHtmlExportDirectory() {
        return ((ReportSettings) viewerSettings.getWorkSpace("HFRL_")).getHtmlReportLocation();
    }

    /** Lets the user pick a directory, starting from the given one; null when cancelled. */
    public final String chooseDirectory(String current, Component parent) {
        final JFileChooser chooser = new JFileChooser(current);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getAbsolutePath();
        }
        return null;
    }

    public static void initAllocationProfiles() {
        final TraderApp app = instance;
        if (app != null && app.ptaSettings == null) {
            app.ptaSettings = new PTASettings();
        }
    }

    // ------------------------------------------------------------------ workspace

    public static Workspace getWorkspaceRegistry() {
        return instance.workspace;
    }

    public final WorkspaceManager getWorkspaceManager() {
        return workspaceManager;
    }

    public final String getWorkspaceName() {
        return workspaceName;
    }

    public final void switchWorkspace(String name) {
        this.workspaceName = name;
        if (progressBar != null) {
            EdtUtil.runOnEdt(() -> progressBar.setWorkspaceName(name));
        }
    }

    /** Loads the named workspace of the trader and applies it to the viewers. */
    public final void loadWorkspace(String name) {
        final Integer id = (Integer) workspaceManager.workspaceIds.get(name);
        switchWorkspace(name);
        if (id != null && workspaceManager.loadWorkspace(id.intValue())) {
            WorkspaceManager.applyWorkspaceSettings();
        }
    }

    private WorkspaceManagerViewer workspaceManagerViewer;

    /** Shows the workspace manager: one window (one entry of the workspace), built at first use. */
    public final void openWorkspaceManager() {
        if (workspaceManagerViewer == null) {
            workspaceManagerViewer = new WorkspaceManagerViewer();
        }
        showWindow(workspaceManagerViewer);
    }

    /** Shows again every registered window the workspace left visible. */
    public final void restoreWindows() {
        EdtUtil.runOnEdt(() -> {
            for (GatorWindow window : windows.getWindows()) {
                if (windows.getFlag(window)) {
                    window.setVisible(true);
                }
            }
        });
    }

    public final SnapshotVersion getLoginModeValue() {
        return loginMode;
    }

    public final StatusPanelManager getDockManager() {
        return dockManager;
    }

    // ------------------------------------------------------------------ main bar and windows

    public final JFrame getMainFrame() {
        return mainFrame;
    }

    public final MainToolBar getMenuBar() {
        return mainToolBar;
    }

    /** The frame manager: takes new viewer windows into the registries and shows them. */
    @Override
    public final TraderApp getFrameManager() {
        return this;
    }

    /** Registers the window, lists it in the Window menu and shows it unless told otherwise. */
    public final void addFrame(GatorWindow window, boolean hidden) {
        registerFrame(window);
        if (!hidden) {
            window.setVisible(true);
        }
    }

    /** Sizes and places a new window before it is added. */
    public final void prepareFrame(GatorWindow window) {
        window.pack();
        window.setLocationRelativeTo(mainFrame);
    }

    /** Windows on a higher level stay above the others. */
    public final void setWindowLevel(Window window, Integer level) {
        window.setAlwaysOnTop(level != null && level.intValue() >= TradeContext.LEVEL_HIGH.intValue());
    }

    static void placeChildFrame(TraderApp app, Window child, Integer level) {
        app.setWindowLevel(child, level);
        if (child instanceof GatorWindow) {
            app.registerFrame((GatorWindow) child);
        }
    }

    /** Places the window at the bounds; zero width or height keeps its size. */
    public final void placeWindowAt(Component window, int x, int y, int width, int height) {
        window.setLocation(x, y);
        if (width > 0 && height > 0) {
            window.setSize(width, height);
        }
    }

    public final void placeWindow(Window window, int x, int y, int width, int height, Integer level) {
        placeWindowAt(window, x, y, width, height);
        setWindowLevel(window, level);
        window.setVisible(true);
    }

    public final void registerWindow(GatorWindow window) {
        windows.add(window);
        toolbarManager.addWindow(window);
    }

    public final void unregisterWindow(Container window) {
        windows.remove(window);
        if (window instanceof GatorWindow) {
            toolbarManager.removeWindow((GatorWindow) window);
        }
    }

    public final void registerFrame(GatorWindow window) {
        registerWindow(window);
    }

    public final void showFrame(GatorWindow window, Integer level) {
        setWindowLevel(window, level);
        window.setVisible(true);
        window.toFront();
    }

    public final void activateWindow(GatorWindow window) {
        windows.setFlag(window, true);
        window.toFront();
    }

    /** Shows a keyed window, placed on the main bar if it has no place yet. */
    public final void showWindow(GatorWindow window) {
        registerWindow(window);
        if (window.needsLocating()) {
            window.setLocationRelativeTo(mainFrame);
            window.setNeedsLocating(false);
        }
        window.setVisible(true);
        window.toFront();
    }

    @Override
    public final NodeRegistry getNodeRegistry() {
        return nodeRegistry;
    }

    @Override
    public final TableListenerRegistry getFilterModel() {
        return filterModel;
    }

    @Override
    public final TableListenerRegistry getSortModel() {
        return sortModel;
    }

    public final ModuleController getModuleManager() {
        return modules;
    }

    public final void setStatusPanelExpanded(boolean expanded) {
        if (dockManager != null) {
            dockManager.setShown(expanded);
        }
    }

    public final void setInboxCount(int count) {
        this.inboxCount = count;
    }

    public final int getInboxSelected() {
        return inboxCount;
    }

    // ------------------------------------------------------------------ viewers and tickets

    public final OrderTicketWindow getOrderTicket() {
        return orderTicket;
    }

    /** The order ticket (KOE), built once from the KOE module. */
    public final void createOrderTicket() {
        if (orderTicket == null) {
            orderTicket = new OrderTicketWindow((PanelFactory) modules.getModule("KOE"), "Order Ticket", false);
            registerWindow(orderTicket);
        }
    }

    public final void openOrderTicket(int x, int y) {
        createOrderTicket();
        orderTicket.refreshPrices();
        placeWindowAt(orderTicket, x, y, 0, 0);
        SwingUtilities.invokeLater(new OrderTicketOpenTask(this));
    }

    /** Opens the order ticket filled in for the contract, side, price and quantity. */
    public final void openOrderTicket(boolean amend, TradeType tradeType, GLContract contract, BuySell side,
            Double price, int quantity, ClearingExchange account) {
        createOrderTicket();
        orderTicket.submitOrder(contract, side, price, quantity, account, null);
        SwingUtilities.invokeLater(new OrderTicketOpenTask(this));
    }

    public final void openStrategyOrderTicket(boolean amend, TradeType tradeType, GLContract contract, BuySell side,
            Double price, int quantity, ClearingExchange account) {
        openOrderTicket(amend, tradeType, contract, side, price, quantity, account);
    }

    /**
     * Hands the contract of the order ticket to the action; with refresh, the ticket shows its
     * order, its state and its prices again.
     */
    public final void applyContractAction(ContractAction action, boolean refresh) {
        if (orderTicket == null) {
            return;
        }
        final Contract contract = orderTicket.getPanel().getPriceModel().getContract();
        if (action != null && contract != null) {
            action.handleContract(contract);
        }
        if (refresh) {
            orderTicket.getPanel().updateState();
            orderTicket.refreshLayout();
        }
    }

    public final DepthViewer getDepthViewer(GLContract contract) {
        return (DepthViewer) depthViewers.get(contract);
    }

    public final Map getDepthViewers() {
        return depthViewers;
    }

    public final void moveDepthViewer(GLContract from, GLContract to) {
        final Object viewer = depthViewers.remove(from);
        if (viewer != null) {
            depthViewers.put(to, viewer);
        }
    }

    public final void closeDepthViewer(GLContract contract) {
        depthViewers.remove(contract);
    }

    public final void orderBookActivated(OrderBookWindow window) {
        this.activeOrderBook = window;
    }

    public final void addOrderBookItem(OrderBookWindow window) {
        orderBooks.add(window);
        registerWindow(window);
    }

    public final Object getContractSelector() {
        return contractSelector;
    }

    public final void setContractSelector(Object selector) {
        this.contractSelector = selector;
    }

    @Override
    public final ContractSelector getDialog() {
        return ContractSelector.getInstance();
    }

    private LmeContractSelectorFrame lmeSelector;

    /** Shows the LME contract selector in its window (one, built at first use). */
    public final void openLmeContractSelector() {
        try {
            if (lmeSelector == null) {
                lmeSelector = new LmeContractSelectorFrame();
                prepareFrame(lmeSelector);
            }
            // opened, it is in the workspace until it is closed
            if (!lmeSelector.isVisible()) {
                getWorkspaceRegistry().add(lmeSelector);
            }
            showWindow(lmeSelector);
        } catch (java.text.ParseException e) {
            logger.error("cannot open the LME contract selector", e);
        }
    }

    public final void openInstrumentViewer(boolean hidden) {
        final InstrumentViewerFactory factory = (InstrumentViewerFactory) modules.getModule("Instrument Viewer");
        EdtUtil.runOnEdt(new InstrumentCheckTask(this, factory));
        // each viewer its own numbered title: a workspace gives the contracts it saved back to the
        // viewer of their title
        final Set titles = new HashSet();
        for (GatorWindow window : windows.getWindows()) {
            titles.add(window.getTitle());
        }
        int number = 1;
        while (titles.contains("Instrument Viewer " + number)) {
            number++;
        }
        addFrame(new InstrumentViewerFrame(factory, "Instrument Viewer " + number), hidden);
    }

    @Override
    public final void showExecutions(OrderNode order, EventList executions) {
        showWindow(WindowRegistry2.getWindow(ExecutionViewerSource.class, new ExecutionViewerSource(this, order, executions)));
    }

    public final void openPositions(int x, int y, int width, int height) {
        if (UserSettings.getInstance().VFIX_POSITION_ENABLED) {
            ViewerLauncher.showPositionViewer(getVfixViewers());
            return;
        }
        openPositionWindow(x, y, width, height);
    }

    public final void openPositionWindow(int x, int y, int width, int height) {
        final PositionViewerFactory2 factory = (PositionViewerFactory2) modules.getModule("Positions");
        final PositionsWindow window = new PositionsWindow(factory.create(this), true);
        placeWindowAt(window, x, y, width, height);
        showWindow(window);
    }

    @Override
    public final void openStrategyCreator(List orders) {
        if (orders == null) {
            SwingUtilities.invokeLater(new ColumnSetTask(this, StrategyContext2.createDefault()));
        } else {
            SwingUtilities.invokeLater(new OrderListTask(this, orders));
        }
    }

    /** Opens an empty combo creator. */
    public final void showNoContract() {
        SwingUtilities.invokeLater(new InstrumentGroupTask(this, null));
    }

    public final void openOrderBook(boolean hidden, boolean inbox) {
        // a book the workspace reopens (hidden until its windows are restored) takes its saved settings
        final OrderBookWindow window = new OrderBookWindow((OrderBookWindow2) modules.getModule("Order Book"),
                inbox ? "Inbox" : "Order Book", hidden, new PopupMenuInstaller(), inbox);
        if (inbox) {
            setInboxCount(1);
        }
        addFrame(window, hidden);
    }

    public final void openArchiveWindow() {
        if (UserSettings.getInstance().VFIX_ARCHIVE_ENABLED) {
            ViewerLauncher.showArchiveViewer(getVfixViewers());
            return;
        }
        if (!OrderBookPanel3.refusesArchiveTab(this)) {
            addFrame(new OrderBookWindow((OrderBookWindow2) modules.getModule("Order Book"), "Archive", true, new ArchiveTab(), false), false);
        }
    }

    /** The import orders viewer, built once. */
    public final ImportOrdersViewer ensureAuxiliaryViewer() {
        if (importOrders == null) {
            importOrders = new ImportOrdersViewer();
            registerWindow(importOrders);
        }
        return importOrders;
    }

    public final void placeAuxiliaryViewer(int x, int y, int width, int height) {
        placeWindow(ensureAuxiliaryViewer(), x, y, width, height, TradeContext.LEVEL_LOW);
    }

    /** The e-ticket viewer, built once on the order manager's store. */
    public final ETicketViewer getETicketViewer() {
        if (eTickets == null) {
            eTickets = new ETicketViewer(getTableModel(), getOriginators());
            registerWindow(eTickets);
        }
        return eTickets;
    }

    public final void placeETicket(int x, int y, int width, int height) {
        placeWindow(getETicketViewer(), x, y, width, height, TradeContext.LEVEL_LOW);
        getETicketViewer().updateDividerLocation();
    }

    /** The price alert viewer, built once. */
    public final PriceAlertViewer getPriceAlertViewer() {
        if (priceAlerts == null) {
            priceAlerts = new PriceAlertViewer();
            registerWindow(priceAlerts);
        }
        return priceAlerts;
    }

    /** The price alert viewer when price alerts are enabled, else null. */
    public final PriceAlertViewer getPriceAlertViewerIfEnabled() {
        return UserSettings.getInstance().PRICE_ALERTS_ENABLED ? getPriceAlertViewer() : null;
    }

    public final void openPriceAlertViewer(int x, int y, int width, int height) {
        placeWindow(getPriceAlertViewer(), x, y, width, height, TradeContext.LEVEL_LOW);
    }

    public final void placePriceAlerts(int x, int y, int width, int height) {
        openPriceAlertViewer(x, y, width, height);
    }

    /** The post-trade allocation viewer, built once. */
    public final AllocationViewer getAllocationViewer() {
        if (allocations == null) {
            allocations = new AllocationViewer();
        }
        return allocations;
    }

    /** The RFQ ticket, built once. */
    public final RfqWindow getPrimaryTicketPanel() {
        if (rfqWindow == null) {
            rfqWindow = new RfqWindow(VolumeButtonConfig.getButtons(), this, this, settingsViewer.getVolumeButtonsPanel(),
                    new AccountPanelFactory());
        }
        return rfqWindow;
    }

    /** The RFX ticket, built once. */
    public final RfxViewerWindow getSecondaryTicketPanel() {
        if (rfxWindow == null) {
            rfxWindow = new RfxViewerWindow(VolumeButtonConfig.getButtons(), this, this, settingsViewer.getVolumeButtonsPanel());
        }
        return rfxWindow;
    }

    /**
     * Reopens an instrument viewer of a loaded workspace with the settings the loader applied,
     * hidden until the workspace's windows are restored, as the order book's loader does.
     */
    public final void refreshInstrumentViewer(boolean hidden) {
        openInstrumentViewer(hidden);
    }

    public final void closeLadderWindows() {
        final ladder.LadderPlugin ladders = (ladder.LadderPlugin) modules.getModule("Ladder");
        if (ladders != null) {
            ladders.closeAllWindows();
        }
    }

    /** The status panel of the price feeds. */
    public final StatusPanel getPriceProviderManager() {
        return pricesPanel;
    }

    /** Font of the execution viewers, kept by the "EVFONTS_ID_" settings. */
    public final synchronized FontChooser getExecutionFontSettings() {
        if (executionFonts == null) {
            executionFonts = new FontChooser();
            ((FontSettings) viewerSettings.getWorkSpace("EVFONTS_ID_")).setFontTarget(executionFonts);
        }
        return executionFonts;
    }

    /** Font of the allocation viewer, kept by the "APTFONTS_ID_" settings. */
    public final synchronized FontChooser getAllocationFontSettings() {
        if (allocationFonts == null) {
            allocationFonts = new FontChooser();
            ((FontSettings) viewerSettings.getWorkSpace("APTFONTS_ID_")).setFontTarget(allocationFonts);
        }
        return allocationFonts;
    }

    /** The contracts the user has orders in. */
    public final Set getTraderContracts() {
        final Set contracts = new HashSet();
        final EventList orders = getOrderEvents();
        if (orders != null) {
            for (Iterator itr = orders.iterator(); itr.hasNext();) {
                final OrderInfo info = ((OrderNode) itr.next()).getOrderInfo();
                if (info.glContract != null) {
                    contracts.add(info.glContract);
                }
            }
        }
        return contracts;
    }

    public final IndicatorTracker getMarketDataProvider() {
        return indicators;
    }

    public final com.obvevex.ostp.frontend.SettingsProvider getContractProvider() {
        return getSettingsProvider();
    }

    public final WindowMenu getToolbarManager() {
        return toolbarManager;
    }

    /** The FIX ATDL strategy tester, offering the strategies of the file FIXATDL_XML_URL names. */
    public static void launchTesterApp() {
        final JFrame frame = new JFrame("FIX ATDL");
        frame.getContentPane().add(new StrategyTesterController().buildPanel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setLocationRelativeTo(instance == null ? null : instance.mainFrame);
        frame.setVisible(true);
    }

    /**
     * The VFix web pages (archive, audit, position) on VFIX_BASE_URL, each registered when its
     * setting enables it, shown in the embedded Chrome browser when CHROME_ENABLED, else in the
     * JavaFX one. Built once.
     */
    private ModuleRegistry getVfixViewers() {
        if (vfixViewers == null) {
            final UserSettings settings = UserSettings.getInstance();
            // ViewerLauncher shows the pages on the JavaFX thread: a JFXPanel starts the toolkit.
            new javafx.embed.swing.JFXPanel();
            vfixViewers = new PacketCodec().setName(settings.VFIX_BASE_URL).setConfiguration(ConfigManager.getConfiguration())
                    .setHandler(OrderSessionFactory.create(settings.CHROME_ENABLED))
                    .setChannelOne(new com.quarenia.vfix.FlagLabel(settings.VFIX_ARCHIVE_ENABLED, settings.VFIX_ARCHIVE_PATH))
                    .setChannelTwo(new com.quarenia.vfix.FlagLabel(settings.VFIX_AUDIT_ENABLED, settings.VFIX_AUDIT_PATH))
                    .setChannelThree(new com.quarenia.vfix.FlagLabel(settings.VFIX_POSITION_ENABLED, settings.VFIX_POSITION_PATH))
                    .build();
        }
        return vfixViewers;
    }

    // ------------------------------------------------------------------ trading services

    /** The order manager's order and fill store. */
    public static GatewayHandler getActiveGateway() {
        final TraderApp app = instance;
        return app == null ? null : app.getTableModel();
    }

    @Override
    public final GatewayHandler getTableModel() {
        final OrderManager manager = orderManager;
        return manager == null ? null : (GatewayHandler) manager.getStore();
    }

    @Override
    public final OrderGateway3 getWindowHandler() {
        return orderManager.getService();
    }

    @Override
    public final OrderManager getOrderManager() {
        return orderManager;
    }

    /** The position manager of the "Position Manager" module; null while it is not loaded. */
    public final FillProcessor getPositionManager() {
        final ModuleController controller = modules;
        final ContextHolder2 positions = controller == null ? null : (ContextHolder2) controller.getModule("Position Manager");
        return positions == null ? null : positions.getContext().getPublisher();
    }

    /**
     * Sends the amended order through the gateway once the order ticket's amend validation passes
     * (what it refuses is thrown); a refusal of the gateway is shown to the parent.
     */
    public final void amendOrder(OrderInfo order, Component parent, String title) throws AppException {
        OrderValidatorFactory.newValidator(parent).cancelOrders(new OrderInfo[] { order });
        try {
            getWindowHandler().replaceOrder(order);
        } catch (GatewayException e) {
            showErrorWithComponent(parent, title, e.getReason());
        }
    }

    @Override
    public final void subscribeTo(String moduleName, ContractAction action) {
        final DictionarySelectorHost host = (DictionarySelectorHost) modules.getModule(moduleName);
        if (host != null) {
            host.addAction(moduleName, action);
        }
    }

    @Override
    public final void unsubscribe(ContractAction action) {
        final DictionarySelectorHost host = (DictionarySelectorHost) modules.getModule("Dictionary Selector");
        if (host != null) {
            host.removeAction(action);
        }
    }

    /** Shows the dictionary selector with the action's view chosen: what is selected goes to it. */
    public final void runAction(ContractAction action) {
        subscribeTo("Dictionary Selector", action);
        promptContract(null);
        ((DictionarySelectorHost) modules.getModule("Dictionary Selector")).replaceAction("Dictionary Selector", action);
    }

    @Override
    public final ClientAccountRegistry getExchangeRegistry() {
        return ClientAccountRegistry.getInstance();
    }

    @Override
    public final ClearingExchange[] getAccounts() {
        return ClientAccountRegistry.getInstance().getAccounts();
    }

    @Override
    public final ClearingExchange findAccount(String account) {
        return ClientAccountRegistry.getInstance().getExchange(account);
    }

    public final UserSettings getExchangeSettings() {
        return UserSettings.getInstance();
    }

    @Override
    public final EventList getFillEvents() {
        final GatewayHandler store = getTableModel();
        return store == null ? null : store.getPrimaryQuote().getReadOnlyList();
    }

    @Override
    public final Set getSelectedKeys() {
        return selectedKeys;
    }

    @Override
    public final WindowRegistry getAlertPolicy() {
        return windows;
    }

    // ------------------------------------------------------------------ user and session

    @Override
    public final String getUserName() {
        return userName;
    }

    public static String getCurrentUserName() {
        final TraderApp app = instance;
        return app == null ? null : app.userName;
    }

    /** The session the user signed on with; it is the password of the gateway sessions. */
    public final String getClientId() {
        return sessionId;
    }

    @Override
    public final String getSessionId() {
        return sessionId;
    }

    /** The privilege the trader record gives the user ("isTrader", "isSales", "isTraderAndSales"). */
    public final String getUserRole() {
        final StaticDataService data = staticData;
        final OracleTraderRecord trader = data == null ? null : data.getTrader();
        return trader == null ? null : trader.privilege;
    }

    @Override
    public final String getServerName() {
        return userName;
    }

    // ------------------------------------------------------------------ TradeContext

    @Override
    public final JComponent getMainComponent() {
        return this;
    }

    @Override
    public final ClearingExchange[] getColumnDefinitions() {
        return getAccounts();
    }

    @Override
    public final Workspace getBlotter() {
        return workspace;
    }

    @Override
    public final ClearingExchangeRegistry getWorkspace() {
        return ClientAccountRegistry.getInstance();
    }

    @Override
    public final DestinationRegistry getRoutingService() {
        final GatewayHandler store = getTableModel();
        return store == null ? null : store.getRouter();
    }

    @Override
    public final PriceSource2 getRoutingRules() {
        return routingRules;
    }

    @Override
    public final ContractNotes resolveRoute(OrderView2 order, ContractNotes notes) {
        return ParentSelectionDialog.select(order.getProduct(), order.getBuySell(), notes);
    }

    @Override
    public final String getAccountName() {
        final ClearingExchange account = currentAccount;
        return account == null ? null : account.getName();
    }

    @Override
    public final String getAccountCode() {
        final ClearingExchange account = currentAccount;
        return account == null ? null : account.getCode();
    }

    /** Opens the execution ticket to fill the order of the leg. */
    @Override
    public final void addPanel(LegRow row) {
        OrderFiller.fillAsOrder(row);
    }

    @Override
    public final com.obvevex.ostp.frontend.SettingsProvider getSettingsProvider() {
        return (com.obvevex.ostp.frontend.SettingsProvider) viewerSettings.getWorkSpace("CONFIRMATIONS_");
    }

    @Override
    public final com.obvevex.ostp.frontend.FrontendServices getFrontendServices() {
        return this;
    }

    /** Asks the archive's search criteria in the trade history dialog; its result says whether it was cancelled. */
    @Override
    public final SearchCriteria2 getRiskView() {
        return TradeHistoryDialog.showDialog(modules, staticData, mainFrame, getAccountCode(), UserSettings.getInstance().ARCHIVEVIEWER_ALLOW_TODAY);
    }

    /** The viewers' extra contract item: the Trade Ticker's "Add to (new) Trade Ticker", or none. */
    @Override
    public final JMenuItem createMenuItem(Contract contract) {
        final com.syvaren.glwebtrader.tradeviewer.TradeViewerModule tickers =
                (com.syvaren.glwebtrader.tradeviewer.TradeViewerModule) modules.getModule("Trade Ticker");
        return tickers == null ? null : tickers.createMenuItem(contract);
    }

    @Override
    public final ShortcutBinder getFrameFactory() {
        return shortcuts;
    }

    @Override
    public final FontChooser getPricingModel() {
        return getExecutionFontSettings();
    }

    @Override
    public final void showMessage(Component parent, String title, String message, boolean modal) {
        showErrorDialog(parent == null ? this : parent, message, title, modal);
    }

    /** Plays the sound of the message category. */
    @Override
    public final void setRefreshInterval(int soundType) {
        playSound(soundType);
    }

    @Override
    public final void showConfirmation(Component parent, String title, String message, boolean modal) {
        if (modal) {
            EdtUtil.runOnEdt(() -> JOptionPane.showMessageDialog(parent == null ? this : parent, message, title, JOptionPane.INFORMATION_MESSAGE));
        } else {
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parent == null ? this : parent, message, title, JOptionPane.INFORMATION_MESSAGE));
        }
    }

    @Override
    public final void fetchSettings() {
        if (staticData != null) {
            staticData.clearCache();
        }
    }

    @Override
    public final void setTabVisible(GatorWindow window, boolean visible) {
        windows.setFlag(window, visible);
        window.setVisible(visible);
    }

    @Override
    public final com.obvevex.ostp.frontend.ExchangeStopProvider getFrontendState() {
        return UserSettings.getInstance();
    }

    @Override
    public final void openDialog(String title, String message, boolean modal) {
        showMessage(this, title, message, modal);
    }

    @Override
    public final void showColumnPicker(Contract contract, ClearingExchange exchange, Component parent) {
        new ContractDetailsFrame(contract).setVisible(true);
    }

    @Override
    public final void selectNode(com.obvevex.ostp.swing.tree.EventTreeTable tree, OrderNode order) {
        final int row = tree.getEventList().indexOf(order);
        if (row >= 0) {
            tree.getSelectionModel().setSelectionInterval(row, row);
        }
    }

    @Override
    public final void setEvents(OrderNode order, EventList events) {
        eventLists.put(order.getLabel(), events);
    }

    @Override
    public final void updateOrder(OrderNode order, int lots, boolean confirm) {
        final OrderInfo info = order.getOrderInfo().copy();
        info.orderLots = lots;
        if (!confirm || OrderConfirmDialog.showConfirm(this, info, null, OrderAction.AMEND, true)) {
            try {
                amendOrder(info, this, "Amend Order");
            } catch (AppException e) {
                if (!e.isFlagged()) {
                    showErrorWithComponent(this, "Amend Order", e.getMessage());
                }
            }
        }
    }

    @Override
    public final void cancelOrder(OrderNode order) {
        new OrderCancelThread(this, order).start();
    }

    @Override
    public final void replaceOrder(OrderNode order) {
        try {
            amendOrder(order.getOrderInfo().copy(), this, "Replace Order");
        } catch (AppException e) {
            if (!e.isFlagged()) {
                showErrorWithComponent(this, "Replace Order", e.getMessage());
            }
        }
    }

    @Override
    public final void updateOrderQuantity(OrderNode order, int lots) {
        updateOrder(order, lots, false);
    }

    /** The viewers' "Contract Details" action: opens the market depth viewer of the contract. */
    @Override
    public final void subscribe(Contract contract) {
        openDepthViewer(contract, currentAccount, 0, 0, 0, 0, false);
    }

    /** Opens the post-trade allocation of the orders, once confirmed when asked to be. */
    @Override
    public final void showOrderBatch(Component parent, OrderNode[] orders, boolean confirm, String title, String message, boolean modal) {
        if (!confirm || JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            final AllocationViewer viewer = getAllocationViewer();
            try {
                viewer.open(orders, false, null, null, false);
            } catch (com.obvevex.ostp.frontend.PostTradeAllocation.AllocationException e) {
                showErrorWithComponent(parent, "Allocation Viewer", e.getMessage());
                return;
            }
            showWindow(viewer);
        }
    }

    @Override
    public final void sendRfq(CreateRFQ request) {
        try {
            getGateway().sendRfq(request);
        } catch (Exception e) {
            logEvent("RFQ", e.getMessage());
        }
    }

    @Override
    public final void sendMarketRequest(CreateMarketRequest request) {
        try {
            getGateway().sendMarketRequest(request);
        } catch (Exception e) {
            logEvent("Create Market", e.getMessage());
        }
    }

    @Override
    public final Object findService(Class type) {
        return modules.getModuleByInterface(type);
    }

    @Override
    public final EventList getOrderEvents() {
        final GatewayHandler store = getTableModel();
        return store == null ? null : store.getSession().getReadOnlyOrders();
    }

    @Override
    public final void removeOrder(OrderNode order) {
        eventLists.remove(order.getLabel());
    }

    @Override
    public final void sendMessage(String title, String message) {
        logEvent(title, message);
    }

    @Override
    public final void confirmOrder(OrderNode order) {
        OrderConfirmDialog.showConfirm(this, order.getOrderInfo().copy(), null, OrderAction.SEND, true);
    }

    @Override
    public final void refreshOrder(OrderNode order) {
        refreshAppViews(this);
    }

    /**
     * "New Child" of a care order: the order ticket filled in for a child of it, with its contract,
     * side, price, account and the lots it has left, and the care order noted as its parent.
     */
    @Override
    public final void handleOrder(OrderNode order) {
        openOrderTicket(false, null, order.getGlContract(), order.getBuySell(), order.getLimitPriceValue(), order.getRemainingQty(),
                findAccount(order.getOrderInfo().account));
        final ChildOrderPanel parent = ((OrderTicketPanel) orderTicket.getPanel()).getHeaderPanel();
        parent.selection.putNote(order.getContractSource().getGlContract(), order.getOrderInfo().globalSLEOrderId);
        parent.parentCheckBox.setSelected(parent.selection.hasNotes());
    }

    @Override
    public final StaticDataService getStaticDataService() {
        return staticData;
    }

    @Override
    public final com.obvevex.ostp.clientserver.staticdata.ExchangeInstructionLookup getStaticData() {
        return new com.obvevex.ostp.clientserver.staticdata.ExchangeInstructionLookup(staticData.getExchangeInstructions());
    }

    @Override
    public final void cancelTrade(boolean confirm, TradeType tradeType, GLContract contract, BuySell side, Double price, int lots, ClearingExchange exchange) {
        openOrderTicket(confirm, tradeType, contract, side, price, lots, exchange);
    }

    @Override
    public final void submitTrade(boolean confirm, TradeType tradeType, GLContract contract, BuySell side, Double price, int lots, ClearingExchange exchange) {
        openOrderTicket(confirm, tradeType, contract, side, price, lots, exchange);
    }

    @Override
    public final void attachOrderView(OrderNode orderNode, Container orderTab) {
        openOrderView(orderNode, orderTab);
    }

    /** Opens the order details window of the order, registered and placed by the component it is asked from. */
    @Override
    public final void openOrderView(OrderNode orderNode, Container orderTab) {
        final OrderDetailsWindow window = new OrderDetailsWindow(orderNode);
        window.setLocationRelativeTo(orderTab == null ? mainFrame : orderTab);
        window.setNeedsLocating(false);
        showWindow(window);
    }

    @Override
    public final void applyFills(OrderNode order, FillInfo[] fills) {
        showWindow(WindowRegistry2.getWindow(FillsViewerSource.class, new FillsViewerSource(this, fills, order)));
    }

    /** Sends the manual fills of the order to the order manager; a refusal is shown and gives false. */
    @Override
    public final boolean canApplyFills(OrderInfo order, FillInfo[] fills) {
        try {
            getGateway().sendFills(order, fills);
            return true;
        } catch (GatewayException e) {
            showErrorMessage("Manual Fill", e.getReason());
            return false;
        }
    }

    @Override
    public final void applyFill(OrderNode order, FillInfo fill) {
        applyFills(order, new FillInfo[] { fill });
    }

    @Override
    public final void addListener(WorkspaceProvider listener) {
        workspace.add(listener);
    }

    @Override
    public final void removeListener(WorkspaceProvider listener) {
        workspace.remove(listener);
    }

    @Override
    public final void executeAction(ContractAction action) {
        runAction(action);
    }

    @Override
    public final void openOrderPanel(OrderInfo order, Container container) {
        createOrderTicket();
        orderTicket.applyOrderInfo(order);
        SwingUtilities.invokeLater(new OrderTicketOpenTask(this));
    }

    @Override
    public final void broadcast(String title, String message, List recipients) {
        logEvent(title, message);
    }

    /** Sends the operation on the order; a refusal reaches the caller, which reports it. */
    @Override
    @lombok.SneakyThrows
    public final void applyOperation(OrderInfo order, OmsOperation operation) {
        getGateway().sendOperation(operation, order);
        OrderAckCheck.schedule(order.globalSLEOrderId, true);
    }

    @Override
    public final Properties getSettingsProperties() {
        return staticData == null ? new Properties() : staticData.getStaticDataServer().getUserSettings();
    }

    @Override
    public final void setLayoutFlags(boolean first, boolean second) {
        setStatusPanelExpanded(first);
    }

    @Override
    public final String formatValue(TimeFormatType format) {
        return ((ReportSettings) viewerSettings.getWorkSpace(format.getId())).getFormat(format);
    }

    @Override
    public final void setTabIndex(GatorWindow window, Integer level) {
        setWindowLevel(window, level);
    }

    /** The viewers' "Audit" buttons: opens the audit trail of the order. */
    @Override
    public final void selectOrder(OrderNode order) {
        showAuditTrail(order);
    }

    @Override
    public final boolean isReady() {
        return isGatewayReady();
    }

    @Override
    public final void setItems(List items) {
        selectedKeys.clear();
        selectedKeys.addAll(items);
    }

    @Override
    public final void removeSubscription(Contract contract) {
        selectedKeys.remove(contract.getGlContract());
    }

    @Override
    public final void dropSubscription(Contract contract) {
        removeSubscription(contract);
    }

    @Override
    public final void refreshAll() {
        SwingUtilities.invokeLater(new RefreshTask4(this));
    }

    /** The viewers' "View In Dictionary Selector": shows the contract there, for the action if one is given. */
    @Override
    public final void linkSubscription(Contract contract, ContractAction action) {
        promptContract(contract);
        if (action != null) {
            subscribeTo("Dictionary Selector", action);
        }
    }

    /** The viewers' "Details": opens the order details window of the order at the bounds, or placed by the main window without them. */
    @Override
    public final void placeOrder(int x, int y, int width, int height, OrderNode order) {
        final OrderDetailsWindow window = new OrderDetailsWindow(order);
        if (width > 0 && height > 0) {
            placeWindowAt(window, x, y, width, height);
            window.setNeedsLocating(false);
        }
        showWindow(window);
    }

    @Override
    public final void applyFilter(EventList events, ContractStrategy strategy) {
        SwingUtilities.invokeLater(new OrderListTask(this, new ArrayList(events)));
    }

    @Override
    public final void addOrder(OrderInfo order) {
        try {
            getWindowHandler().sendOrder(order);
        } catch (GatewayException e) {
            logEvent("Order", e.getReason());
        }
    }

    /** Opens an execution book titled {@code key} over the events (fills) of a view; without them (an order book tab), over every fill. */
    @Override
    public final void bindEvents(String key, EventList events) {
        final ExecutionBookWindowFactory books = (ExecutionBookWindowFactory) modules.getModule("Execution Book");
        books.openWindow(new com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings(key, books.createDefaultSettings()),
                events == null ? new MultiInstanceWindowFactory() : new RowListModel(this, events));
    }

    @Override
    public final SubscriptionManager getGridState() {
        return getShutdownGuard();
    }

    @Override
    public final TableSettings getTableSettings() {
        return OrderBookPanel.createDefaultTableSettings(new OrderBookTableFormat2());
    }

    @Override
    public final com.obvevex.ostp.frontend.ViewerSettingsSource getViewerSettingsSource() {
        return (com.obvevex.ostp.frontend.ViewerSettingsSource) viewerSettings.getWorkSpace("MOUSE-TRADING-PREFS_");
    }

    @Override
    public final String getLabelText() {
        return getAccountName();
    }

    @Override
    public final String getTooltipText() {
        return getAccountCode();
    }

    @Override
    public final void exportTable(JTable table, String title, String fileName, boolean csv) {
        ReportExporter.exportTable(table, fileName, title, csv, csv ? getExportDirectory() : getHtmlExportDirectory(), this, userName);
    }

    @Override
    public final String getHelpText() {
        return UserSettings.getInstance().HELP_URL;
    }

    @Override
    public final void saveSettings() {
        if (workspaceManager != null) {
            workspaceManager.saveWorkspace(false);
        }
    }

    @Override
    public final int getMaxRows() {
        return ORDER_ACK_WARNING_SECONDS;
    }

    @Override
    public final int getDefaultLots() {
        return ORDER_ACK_CRITICAL_SECONDS;
    }

    @Override
    public final void setSelection(GatorWindow window) {
        activateWindow(window);
    }

    /** Drops the cached sounds so changed sound files are read again. */
    @Override
    public final void clearCache() {
        if (soundQueue != null) {
            soundQueue.clearClips(false);
        }
    }

    @Override
    public final Color getThemeColor() {
        return selectionBackground;
    }

    @Override
    public final void routeOrder(OrderNode order) {
        addOrder(order.getOrderInfo().copy());
    }

    @Override
    public final ClearingExchange getCurrentColumns() {
        return currentAccount;
    }

    @Override
    public final void setCurrentColumns(ClearingExchange account) {
        this.currentAccount = account;
    }

    @Override
    public final Integer getExchangeId(ObvevexExchange exchange) {
        return exchange == null ? null : Integer.valueOf(exchange.ordinal());
    }

    @Override
    public final String getExchangeName(ObvevexExchange exchange) {
        return exchange == null ? null : exchange.name();
    }

    @Override
    public final Integer getExchangeCode(ObvevexExchange exchange) {
        return exchange == null ? null : Integer.valueOf(exchange.ordinal());
    }

    @Override
    public final String getExchangeSymbol(ObvevexExchange exchange) {
        return exchange == null ? null : exchange.getDbName();
    }

    @Override
    public final Integer getExchangeRank(ObvevexExchange exchange) {
        return exchange == null ? null : Integer.valueOf(exchange.ordinal());
    }

    /**
     * Reparents the order: an update of it naming the order of that id as its parent, or none when
     * the id is empty; a refusal is shown.
     */
    @Override
    public final void setOrderNote(OrderInfo order, String note) {
        try {
            getGateway().reparentOrders(new OrderInfo[] { order }, note);
        } catch (GatewayException e) {
            showErrorMessage("Reparent Child", e.getReason());
        }
    }

    @Override
    public final boolean isMarketClosed() {
        return !isGatewayReady();
    }

    @Override
    public final OrderGateway getGateway() {
        return (OrderGateway) getWindowHandler();
    }

    @Override
    public final PriceSource2 getOrderManagerBridge() {
        final GatewayHandler store = getTableModel();
        return store == null ? null : store.getPriceSource();
    }

    @Override
    public final void addContractAction(ContractAction action) {
        subscribeTo("Dictionary Selector", action);
    }

    /** Opens the order in the order ticket for amendment. */
    @Override
    public final void amendOrder(OrderNode order, int field) {
        createOrderTicket();
        orderTicket.updateOrder(order.getOrderInfo().copy(), findAccount(order.getOrderInfo().account), field, true);
        SwingUtilities.invokeLater(new OrderTicketOpenTask(this));
    }

    /** Opens the audit trail of the order: its VFix page when enabled, else its history from the archive in an order book window of its own. */
    @Override
    public final void showAuditTrail(OrderNode order) {
        if (UserSettings.getInstance().VFIX_AUDIT_ENABLED) {
            ViewerLauncher.showAuditViewer(getVfixViewers(), order.getOrderInfo().globalSLEOrderId);
            return;
        }
        addFrame(new OrderBookWindow((OrderBookWindow2) modules.getModule("Order Book"), "Audit Trail", true,
                new AuditTrailTab(order.getOrderInfo()), false), false);
    }

    @Override
    public final void cancelOrder(OrderNode order, Container parent) {
        if (OrderConfirmDialog.showConfirm(parent, order.getOrderInfo().copy(), null, OrderAction.CANCEL, false)) {
            cancelOrder(order);
        }
    }

    /** Opens a strategy creator on the legs the action holds. */
    @Override
    public final void copy(ContractAction action) {
        final StrategyCreatorFrame frame = new StrategyCreatorFrame(this, StrategyContext2.createDefault());
        prepareFrame(frame);
        addFrame(frame, false);
        setWindowLevel(frame, TradeContext.LEVEL_LOW);
    }

    @Override
    public final void createMarket(Contract contract) {
        showCreateMarket(StrategyContext2.forOrder(contract));
    }

    @Override
    public final void showCreateMarket(StrategyContext2 strategy) {
        SwingUtilities.invokeLater(new ColumnSetTask(this, strategy));
    }

    @Override
    public final JMenuItem findMenuItem(ContractStrategy strategy) {
        return createMenuItem(strategy);
    }

    @Override
    public final String getDeskDescription() {
        final StaticDataService data = staticData;
        final OracleTraderRecord trader = data == null ? null : data.getTrader();
        return trader == null ? null : trader.deskDesc;
    }

    @Override
    public final String[] getOriginators() {
        final List originators = new ArrayList();
        originators.add(userName);
        final String[] caredFor = staticData == null ? null : staticData.getCaredForTraderIds();
        if (caredFor != null) {
            for (String trader : caredFor) {
                originators.add(trader);
            }
        }
        return (String[]) originators.toArray(new String[originators.size()]);
    }

    @Override
    public final boolean isAutoRefreshEnabled() {
        return UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE;
    }

    /** Asks the order manager for every order again. */
    @Override
    public final void refreshBlotter() {
        final GatewayHandler store = getTableModel();
        if (store != null) {
            orderManager.loadOrders();
        }
    }

    @Override
    public final boolean isTradingEnabled() {
        return isGatewayReady();
    }

    /** Logs out through the start-up handler, which shuts this application down. */
    @Override
    public final void logout(boolean exit, boolean frontendClosing) {
        appContext.setFlags(exit, frontendClosing);
    }

    @Override
    public final void openOrderTicket(Component parent, ContractStrategy strategy, int quantity, BuySell side) {
        openOrderTicket(false, strategy.getStrategyType(), strategy.getGlContract(), side, null, quantity, currentAccount);
    }

    /** Lets the user pick a contract and hands it to the target. */
    @Override
    public final void openSearch(ContractAction target) {
        openSearchFor(null, target);
    }

    @Override
    public final void openSearchFor(Contract contract, ContractAction target) {
        try {
            final Contract chosen = ContractSearchDialog.selectContract(
                    contract == null ? null : contract.getExchange().getDbName(),
                    contract == null ? null : contract.getNameLabel(), this);
            if (chosen != null) {
                target.handleContract(chosen);
            }
        } catch (java.rmi.RemoteException e) {
            logEvent("Contract Search", e.getMessage());
        }
    }

    /** Refreshes the order ticket with the current contract action. */
    @Override
    public final void performAction() {
        applyContractAction(null, true);
    }

    private DictionarySelectorViewer dictionarySelector;

    /**
     * Shows the dictionary selector (one window, built at first use) with its exchanges loaded,
     * opened at the contract when one is given.
     */
    @Override
    public final void promptContract(Contract contract) {
        final DictionarySelectorHost host = (DictionarySelectorHost) modules.getModule("Dictionary Selector");
        if (dictionarySelector == null) {
            dictionarySelector = new DictionarySelectorViewer(host, UserSettings.getInstance().getExchangeIdPriceFeeds());
            dictionarySelector.setSize(DictionarySelectorViewer.DEFAULT_SIZE);
        }
        host.replaceAction("Dictionary Selector", null);
        showWindow(dictionarySelector);
        if (contract != null) {
            dictionarySelector.getSelectorPanel().expandToInstrument(contract);
        }
    }

    @Override
    public final void promptContractType() {
        promptContract(null);
    }

    @Override
    public final void registerHost(MultiInstanceWindow host) {
        workspace.add(host);
    }

    @Override
    public final void unregisterHost(MultiInstanceWindow host) {
        workspace.remove(host);
    }

    /** The leg table that takes the contracts chosen in the dictionary, until removed. */
    @Override
    public final void addLegTarget(Object target) {
        this.legTarget = target;
    }

    @Override
    public final void removeLegTarget(Object target) {
        if (legTarget == target) {
            legTarget = null;
        }
    }

    /** Opens the RFQ ticket on the contract, for the current account. */
    @Override
    public final void requestQuote(Component parent, Contract contract, int quantity, BuySell side) {
        openOrderDialogWithExtras(parent, contract, quantity, side, currentAccount);
    }

    /** Opens the RFX (cross request) ticket on the contract. */
    @Override
    public final void requestCross(Component parent, Contract contract, int quantity, BuySell side) {
        openOrderDialog(parent, contract, quantity, side);
    }

    /** Opens the order ticket on the contract for a flex trade. */
    @Override
    public final void showFlexTrade(Contract contract) {
        openOrderTicket(false, contract.getStrategyType(), contract.getGlContract(), BuySell.BS_BUY, null, 0, currentAccount);
        orderTicket.getPanel().showFlexTrade();
    }

    @Override
    public final void showManualFill(String client, String account, List fills) {
        new ManualFillParentDialog(client, account, fills).createWindow(true);
    }

    /** Opens the order ticket on the contract for a cross of that type, which its Send sends. */
    @Override
    public final void submitCrossOrder(CrossType type, boolean confirm, BuySell side, Double price, int quantity, Contract contract, ClearingExchange account) {
        openOrderTicket(confirm, contract.getStrategyType(), contract.getGlContract(), side, price, quantity, account);
        orderTicket.getPanel().setCrossType(type);
    }

    // ------------------------------------------------------------------ OrderSubmitter

    @Override
    public final ClearingExchange getOrderByClientId(String clientId) {
        return findAccount(clientId);
    }

    @Override
    public final ClearingExchange getOrderByOrderId(String clientOrderId) {
        return ClientAccountRegistry.getInstance().findByClearingReference(clientOrderId);
    }

    /**
     * In fast order mode the fast order entry of the contract and price takes the order (at once
     * for a quantity, else once the user gives one); otherwise the order ticket opens filled in.
     */
    @Override
    public final void placeOrder(boolean fastOrder, BuySell side, Double price, int quantity, Contract contract, ClearingExchange account) {
        if (fastOrder) {
            ((FastOrderEntry) WindowRegistry2.getWindow(FastOrderEntry.class, new ExecutionViewerKey(this, contract, price)))
                    .open(contract.getStrategyType(), contract.getGlContract(), side, price, quantity, account);
        } else {
            openOrderTicket(false, contract.getStrategyType(), contract.getGlContract(), side, price, quantity, account);
        }
    }

    /** Opens the order ticket on the contract for an order of the tactic (a cross type or an order type). */
    @Override
    public final void placeChildOrder(OrderView tactic, boolean fastOrder, BuySell side, Double price, int quantity, Contract contract, ClearingExchange account) {
        placeOrder(false, side, price, quantity, contract, account);
        orderTicket.getPanel().setCrossType(tactic);
    }

    // ------------------------------------------------------------------ InstrumentListener, BoundsListener

    /** A contract chosen in the dictionary goes to the leg table waiting for one. */
    @Override
    public final void onUpdate(Contract contract) {
        final Object target = legTarget;
        if (target instanceof ContractAction) {
            ((ContractAction) target).handleContract(contract);
        } else {
            selectedKeys.add(contract.getGlContract());
        }
    }

    @Override
    public final void onEvent(StrategyContext2 context) {
        SwingUtilities.invokeLater(new ColumnSetTask(this, context));
    }

    /** The viewers' "Price Alert Viewer" items: opens the price alert viewer at the bounds. */
    @Override
    public final void onBoundsChanged(int x, int y, int width, int height) {
        openPriceAlertViewer(x, y, width, height);
    }

    // ------------------------------------------------------------------ ThresholdsEditor

    @Override
    public final ThresholdsInfo edit(Component parent, ThresholdsInfo initial) {
        return ThresholdsDialog.show(VolumeButtonConfig.getButtons(), settingsViewer.getVolumeButtonsPanel(), parent,
                Config.getFrameIcon().getIcon().getImage(), initial == null ? ThresholdsInfo.createDefault() : initial);
    }

    // ------------------------------------------------------------------ ViewerStorage, PersistentStore

    @Override
    public final void saveSetting(String key, String value) {
        // the registry of the titles in use: the entry moves from the old title to the new one
        settingsStore.remove(key);
        settingsStore.put(value, value);
    }

    @Override
    public final void removeSetting(String key) {
        settingsStore.remove(key);
    }

    @Override
    public final boolean hasSetting(String key) {
        return settingsStore.containsKey(key);
    }

    @Override
    public final void put(String name, String value) {
        saveSetting(name, value);
    }

    @Override
    public final void remove(String key) {
        removeSetting(key);
    }

    @Override
    public final boolean contains(String name) {
        return hasSetting(name);
    }

    // ------------------------------------------------------------------ ChoiceProvider, PanelRegistry, SelectionListener2

    @Override
    public final ActionChoice getChoice() {
        final ReportSettings reports = (ReportSettings) viewerSettings.getWorkSpace("EXOP_");
        return new ActionChoice((ExportAction) ExportTypeLookup.getInstance().lookupEnum(Integer.valueOf(reports.getExportOption()), ExportAction.OPEN),
                reports.isSelectedRowsOnly());
    }

    /** Sets the text of a panel made by {@link #getPanel(boolean)}. */
    @Override
    public final void registerPanel(String text, JPanel panel) {
        ((JTextField) panel.getComponent(0)).setText(text);
    }

    /**
     * A new panel holding a text field, editable or not: the account and information fields of
     * the ticket's panels, whose text they set and read through this registry.
     */
    @Override
    public final JPanel getPanel(boolean editable) {
        final JTextField field = new JTextField(10);
        field.setEditable(editable);
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(field, BorderLayout.CENTER);
        return panel;
    }

    /** The text of a panel made by {@link #getPanel(boolean)}. */
    @Override
    public final String getPanelKey(JPanel panel) {
        return ((JTextField) panel.getComponent(0)).getText();
    }

    @Override
    public final void accept(ContractAction action) {
        runAction(action);
    }

    // ------------------------------------------------------------------ OrderEntryDispatcher, ResultHandler

    /** Opens the RFX ticket (cross request) on the contract. */
    @Override
    public final void openOrderDialog(Component component, Contract contract, int quantity, BuySell side) {
        final RfxViewerWindow window = getSecondaryTicketPanel();
        window.getViewer().updateForQuote(contract, quantity, side);
        showWindow(window);
    }

    /** Opens the RFQ ticket (price request) on the contract, with the account. */
    @Override
    public final void openOrderDialogWithExtras(Component component, Contract contract, int quantity, BuySell side, ClearingExchange account) {
        final RfqWindow window = getPrimaryTicketPanel();
        window.getViewer().updateForQuote(contract, quantity, side);
        if (account != null) {
            window.getViewer().getClearingPanel().setCurrentAccount(account);
        }
        showWindow(window);
    }

    /** Opens the RFX ticket on the contract (the RFX columns of the instrument viewer). */
    @Override
    public final void confirmOrder(Component component, Contract contract, int quantity, BuySell side) {
        openOrderDialog(component, contract, quantity, side);
    }

    // ------------------------------------------------------------------ market depth viewers

    /**
     * Options panel shared by every depth viewer (menu bar, table header, colours, font): built with the
     * first viewer and shown on the depth page of the settings viewer.
     */
    private ColourSettingsPanel depthOptions;

    /**
     * Opens the market depth viewer of the contract, or brings forward the one already open on it,
     * selects the account in it, places it at the bounds and shows it. With piloting on, the viewer
     * follows the contract selected in the other viewers.
     */
    public final void openDepthViewer(Contract contract, ClearingExchange account, int x, int y, int width,
            int height, boolean piloting) {
        DepthViewer viewer = getDepthViewer(contract.getGlContract());
        if (viewer == null) {
            final DepthViewer opened = new DepthViewer(getDepthOptions(), contract, piloting);
            depthOptions.addColourListener(opened);
            depthOptions.addPanelListener(opened);
            opened.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosed(java.awt.event.WindowEvent e) {
                    depthOptions.removeColourListener(opened);
                    depthOptions.removePanelListener(opened);
                }
            });
            depthViewers.put(contract.getGlContract(), opened);
            viewer = opened;
        }
        viewer.setContract(account);
        placeWindowAt(viewer, x, y, width, height);
        viewer.setNeedsLocating(false);
        showWindow(viewer);
    }

    /** The depth viewers' options panel, built once and added to the depth page of the settings viewer. */
    private ColourSettingsPanel getDepthOptions() {
        if (depthOptions == null) {
            depthOptions = new ColourSettingsPanel(true, true, new TableSettingsPanel(
                    ca.odell.glazedlists.GlazedLists.tableFormat(DepthTableModel.columnNames, DepthTableModel.columnNames),
                    new int[0], new int[0], false, false, false, 3));
            final com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey page =
                    com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey.DEPTH_PREFS;
            settingsViewer.addTab(depthOptions, page.getLabel(), page.ordinal());
            settingsViewer.enablePage(page.ordinal());
        }
        return depthOptions;
    }

}
