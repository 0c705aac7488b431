/*
 * Shows a set of monitored contracts above the trades reported for them, each table backed by a
 * thread-safe Glazed Lists event list, with a "Last:" label rendering the newest trade as HTML.
 * The constructor builds both tables, restores font, divider, column and sort state from
 * TradeViewerSettings and loads saved contracts through initContracts; collectSettings writes that
 * state back. onTradeEvent prepends each incoming trade, trims the history and can auto-export the
 * row. Most menu, mouse, key and selection input reaches TradeViewerActionHandler, which
 * dispatches on action-command strings that must match the menu items' commands exactly, and
 * menu-bar states are recomputed later on the event thread.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.AbstractContractMonitor;
import app.ui.AppUtils;
import app.ui.ColumnSelectionMatcher;
import app.ui.ComboInstrument;
import app.ui.OrderLeg;
import app.ui.ContextHolder;
import app.ui.ContractAction;
import app.ui.ContractColumn;
import app.ui.Contract;
import app.ui.ContractMonitor;
import app.ui.ContractMonitorSet;
import app.ui.ContractSource;
import app.ui.ContractSourceHolder;
import app.ui.ContractStrategy;
import app.ui.ContractTableFormat;
import app.ui.ContractTransferHandler;
import app.ui.ContractTreeNode2;
import app.ui.RfqPanel;
import app.ui.DropCallback;
import app.ui.FilterableTable;
import app.ui.FixedLeadingMetrics;
import app.ui.Fonts;
import app.ui.FontManager;
import app.ui.IconTextRenderer;
import app.ui.OrderColumn;
import app.ui.OrderRow2;
import app.ui.OrderRowComparator;
import app.ui.OrderTableFormat;
import app.ui.PreferencesView;
import app.ui.SettingsPanel;
import app.ui.TableLinker;
import app.ui.TableSettingsPanel;
import app.ui.TradeExporter;
import app.ui.TradeViewerContract;
import app.ui.UiResources;
import app.ui.ValueProvider3;
import app.ui.Values;
import app.ui.VisibleColumnModel;
import app.ui.CellValue;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.glwebtrader.instrumentviewer.ClickFilter;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContractMonitoredXSetting;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ThresholdsInfo;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;
import com.obvevex.ostp.frontend.BuyAction;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.ReactorTradeAction;
import com.obvevex.ostp.frontend.SellAction;
import com.obvevex.ostp.frontend.ViewInDictionaryAction;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.swing.tree.FilteredTableModel;
import com.obvevex.ostp.swing.tree.TableHeaderSorter;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel is handed out as drop callback, contract source, order listener, monitor listener and
 * action listener, so the overrides below are entered from the transfer handler it is passed to,
 * the contracts it registers with, its own click handlers and the request-for-quote and
 * request-for-cross menu items.
 */
public class TradeViewerPanel extends JPanel implements
        DropCallback, ContractSource, OrderLeg, ContractAction, TradeViewerListener, OrderActionListener, ActionListener {
    /**
     * Records each trade row that onTradeEvent inserts, prefixed with the window title.
     */
    private static Logger logger = LoggerFactory.getLogger(TradeViewerPanel.class);
    private static final long serialVersionUID = 5052834451668424882L;

    // maximum number of trades kept in the trade table
    private static final int MAX_TRADE_HISTORY = 999;

    /**
     * Public so other classes can reuse it; the add-contract items use it, and the thresholds icon
     * below loads the same image file.
     */
    public static final ImageIcon pageAcceptIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/page_accept.png");
    static final ImageIcon recycleBinIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/recyclebin-16x16.png");
    static final ImageIcon recycleBinFullIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/recyclebin-full-16x16.png");
    static final ImageIcon removeFolderIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/folder_remove-16x16.png");
    static final ImageIcon printerIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/printer-16x16.png");
    static final ImageIcon rssIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/rss-16x16.png");
    private static final ImageIcon favoritesIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/favorites16.png");
    static final ImageIcon clearFilterIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/remove-16x16.png");

    static {
        UiResources.loadIcon(TradeViewerPanel.class, "images/plus-16x16.png");
        UiResources.loadIcon(TradeViewerPanel.class, "images/minus-16x16.png");
    }

    /**
     * Shown on the subscribe and unsubscribe items of the menu bar and of both contract popups.
     */
    static final ImageIcon subscribeIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/Aqua-Ball-Green-16x16.png");
    static final ImageIcon unsubscribeIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/Aqua-Ball-Red-16x16.png");
    static final ImageIcon thresholdsIcon = UiResources.loadIcon(TradeViewerPanel.class, "images/page_accept.png");

    // shared settings object
    protected TradeViewerSettings settings;

    // shared gui settings object
    PreferencesView parentWindow;

    // menu items
    private JMenuBar menuBar;

    // contract monitor
    ContractMonitorSet contractMonitor;

    // trades auto exporter
    TradeExporter autoExporter;

    /**
     * Holds one ContractTreeNode2 per monitored contract; addContracts relies on contains() to
     * skip a contract already present, so the node's equality decides what counts as a duplicate.
     */
    EventList contractList;
    FilterableTable contractTable;
    /**
     * Holds OrderRowComparator nodes with the newest trade inserted at index 0, so trimming
     * removes from the end of the list.
     */
    EventList tradeList;
    FilterableTable tradeTable;
    /**
     * Written only by onTradeEvent, which replaces its text with an HTML summary of the latest
     * trade.
     */
    private JLabel lastTradeLabel;

    // contract table menu item
    JMenuItem removeContractItem;

    // Metal colour renderer
    private MetalColourRenderer metalColourRenderer;

    // settings panel
    protected SettingsPanel tableSettingsHelper;
    /**
     * Its divider location is saved by collectSettings in pixels and restored by the constructor.
     */
    JSplitPane splitPane;

    // Contract Table menu items
    JMenuItem subscribeAllItem;
    /**
     * These four items stay in fields so ButtonStateUpdater can enable them from the subscription
     * state of the visible contract rows.
     */
    JMenuItem unsubscribeAllItem;
    JMenuItem subscribeRfqAllItem;
    JMenuItem unsubscribeRfqAllItem;
    JMenuItem addContractTypeItem;
    JMenuItem addContractItem;
    private JMenuItem addContractAltItem;
    /**
     * The request items are kept as fields and reused by every popup: the plain ones sit in the
     * contract popup and the Trade ones in the trade popup, and actionPerformed tells them apart
     * by event source.
     */
    JMenuItem requestForQuoteItem;
    JMenuItem requestForQuoteTradeItem;
    JMenuItem requestForCrossTradeItem;
    JMenuItem requestForCrossItem;

    // Trade Table menu items
    OrderActionListener tradeListener;
    JMenuItem removeTradeItem;

    final ClickFilter instrumentLookup = new ClickFilter();

    // table format helpers
    private TableSettingsPanel orderTableHelper;
    private TableSettingsPanel contractTableHelper;

    // thresholds
    ThresholdsInfo thresholds;
    /**
     * Thresholds fetched by loadThresholds for contracts handed over after setActive; setActive
     * clears it, and a null value makes addContractWithThresholds fall back to the default
     * thresholds field, which is restored from and saved to the settings and edited by Set
     * Default.
     */
    private ThresholdsInfo contractThresholds;
    /**
     * While true, every handleContract or handleContracts call first asks the context for
     * thresholds through its edit dialog; setActive is the only writer.
     */
    private boolean awaitingThresholds;

    // Action Handlers
    final ContractSourceHolder contractActionHandler;
    /**
     * contractActionHandler feeds the Buy, Sell, details and dictionary actions of the contract
     * table, tradeActionHandler the same actions on the trade table, and tradeSideHandler the
     * reactor buy and sell actions there; all three are built once the tables exist.
     */
    final ContractSourceHolder tradeActionHandler;
    final ValueProvider3 tradeSideHandler;

    // The tab containing this trade viewer
    final TradeViewerModule tabHost;

    // The window containing this trade viewer
    ManagedWindow instance;

    /**
     * Creates the trade viewer panel.
     *
     * @param settings TradeViewerSettings for the module
     * @param tabHost  The module hosting the trade viewer
     */
    public TradeViewerPanel(final TradeViewerSettings settings,
                            final List contractsMsg,
                            final TradeViewerModule tabHost,
                            final Contract[] contracts, final String[] idTagsRaw,
                            final ManagedWindow instance) {

        // Tab host and window are stored first because the constructor later adds the settings tab
        // under instance's title and initContracts registers a listener on instance, so neither
        // may be null.
        this.tabHost = tabHost;
        this.instance = instance;
        // the name the dictionary selector lists this ticker under as a target of its contracts
        setName(TradeViewerSettings.MODULE_NAME);

        // get a new copy of the settings panel
        parentWindow = tabHost.createModuleSettings();

        // store settings
        this.settings = settings;

        // create contract monitor
        contractMonitor = new ContractMonitorSet();

        // create auto exporter
        autoExporter = new TradeExporter(this);

        // context handler
        final TradeViewerActionHandler popupActionHandler = new TradeViewerActionHandler();

        /*
         * Contracts table
         */
        contractList = GlazedLists.threadSafeList(new BasicEventList());
        // ContractTableFormat reads its column values from contractMonitor, so the monitor set
        // must exist before this table is built.
        contractTable = new EditableTradeTable(this, contractList,
                new ColumnSelectionMatcher(), new ContractTableFormat(contractMonitor), new int[0]);
        contractTable.setName("TRADE_TICKER_CONTRACTS");
        contractTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        contractTable.setFillsViewportHeight(true);
        // The UI is replaced before popupActionHandler is added, so DnDTableUI can only move the
        // drag recognizer behind the mouse listeners present at this point.
        contractTable.setUI(new DnDTableUI());
        contractTable.setDefaultRenderer(CellValue.class, new IconTextRenderer(2));
        // checkbox renderer and editor for the subscription columns
        final TableColumn subscribeColumn = contractTable.getColumnModel().getColumn(ContractColumn.COL_SUBSCRIBE.ordinal());
        subscribeColumn.setCellRenderer(new CheckBoxCellRenderer());
        final TableColumn subscribeRfqColumn = contractTable.getColumnModel().getColumn(ContractColumn.COL_SUBSCRIBE_RFQ.ordinal());
        subscribeRfqColumn.setCellRenderer(new CheckBoxCellRenderer());
        // One editor instance serves both subscription columns; JTable edits one cell at a time
        // and getTableCellEditorComponent reloads the tick from each cell's value.
        CheckBoxCellEditor cellEditor = new CheckBoxCellEditor();
        subscribeColumn.setCellEditor(cellEditor);
        subscribeRfqColumn.setCellEditor(cellEditor);
        contractTable.addMouseListener(popupActionHandler);
        contractTable.getSelectionModel().addListSelectionListener(popupActionHandler);
        // The Delete key sends the same command string as the menu item, so
        // TradeViewerActionHandler removes the selected contracts on the same path; WHEN_FOCUSED
        // limits it to when this table has focus.
        contractTable.registerKeyboardAction(popupActionHandler, "Remove Contract(s)",
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

        // setup drag and drop support
        contractTable.setDragEnabled(true);
        // The panel implements both DropCallback and ContractSource and is passed for each role;
        // contractsDropped adds every dropped contract with the default thresholds.
        contractTable.setTransferHandler(new ContractTransferHandler(this, this));

        final JScrollPane tickerDnDScrollPane = new JScrollPane(contractTable);
        final JPanel contractPanel;
        contractPanel = new JPanel(new GridBagLayout());
        final JLabel monitorLabel;
        final Dimension labelSize = new Dimension(200, 16);
        monitorLabel = new JLabel(" " + "Monitored Contracts");
        monitorLabel.setFont(Fonts.bold12);
        monitorLabel.setOpaque(true);
        monitorLabel.setForeground(Color.white);
        monitorLabel.setBackground(Color.BLUE);
        monitorLabel.setPreferredSize(labelSize);
        monitorLabel.setMinimumSize(labelSize);
        // The blue header sits in row 0 with no vertical weight, while the scroll pane in row 1
        // takes all extra height (weighty 1.0) and fills both ways.
        final GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        contractPanel.add(monitorLabel, gridBagConstraints);
        final GridBagConstraints gridBagConstraints8 = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        contractPanel.add(tickerDnDScrollPane, gridBagConstraints8);

        /*
        * Trades Table
        */
        tradeList = GlazedLists.threadSafeList(new BasicEventList());
        // Rows are OrderRowComparator nodes from tradeList, shown through OrderTableFormat.
        tradeTable = new TradeTable(this, tradeList, new ColumnSelectionMatcher(), new OrderTableFormat(), new int[0]);
        tradeTable.setName("TRADE_TICKER_TRADES");
        tradeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tradeTable.setFillsViewportHeight(true);
        tradeTable.addMouseListener(popupActionHandler);
        tradeTable.getSelectionModel().addListSelectionListener(popupActionHandler);
        // Multiple-interval selection lets "Remove Trade(s)" delete any mix of rows; the Delete
        // key below sends that command.
        tradeTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tradeTable.registerKeyboardAction(popupActionHandler, "Remove Trade(s)",
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

        final JScrollPane tradeDnDScrollPane = new JScrollPane(tradeTable);
        final Dimension tradeLabelSize = new Dimension(75, 31);
        final JLabel oneClickLabel = new JLabel("Last:");
        lastTradeLabel = new JLabel();
        lastTradeLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        lastTradeLabel.setPreferredSize(tradeLabelSize);
        lastTradeLabel.setMinimumSize(tradeLabelSize);
        final JPanel tradePanel = new JPanel(new GridBagLayout());
        // The scroll pane spans both grid columns of row 1; row 2 puts the fixed "Last:" caption
        // at the left and lets lastTradeLabel stretch with weightx 1.0.
        tradePanel.add(tradeDnDScrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        final GridBagConstraints gridBagConstraints2 = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0);
        tradePanel.add(oneClickLabel, gridBagConstraints2);
        final GridBagConstraints gridBagConstraints3 = new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0);
        tradePanel.add(lastTradeLabel, gridBagConstraints3);

        /*
         * Add tables to the split pane
         */
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, contractPanel, tradePanel);
        splitPane.setDividerSize(7);
        splitPane.setOneTouchExpandable(true);
        splitPane.setResizeWeight(0.5);

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);

        // A missing settings object is replaced by fresh TradeViewerSettings named "Trade Viewer",
        // so the reads of this.settings below and in collectSettings work on a non-null object.
        if (this.settings == null || !(this.settings instanceof TradeViewerSettings)) {
            this.settings = new TradeViewerSettings();
            this.settings.setModuleName("Trade Viewer");
        } else {
            this.settings = this.settings;
        }

        /*
         * Table helpers
         */

        // apply defaults
        orderTableHelper = new TableSettingsPanel(new OrderTableFormat(),
                new int[]{0}, null, false, false, false,
                3);
        // Both helpers start from their format's defaults and are filled further down from saved
        // or default TableSettings.
        contractTableHelper = new TableSettingsPanel(
                new ContractTableFormat(contractMonitor),
                new int[]{0}, null, false, false, false,
                3);

        // This settings panel holds both helpers; the constructor later adds it as a tab of the
        // host, and its font selector drives both tables through FontManager.
        tableSettingsHelper = new SettingsPanel(this,
                orderTableHelper, contractTableHelper);
        FontManager.install(contractTable, tableSettingsHelper.getFontSelector());
        FontManager.install(tradeTable, tableSettingsHelper.getFontSelector());
        // link tables
        final TableLinker contractLinker = new TableLinker(orderTableHelper);
        final TableLinker tradeLinker = new TableLinker(contractTableHelper);

        // Apply font
        final Font font = this.settings.getFont();
        // A saved font is applied through TableFontUpdater on the event queue, after this
        // constructor returns; that runnable also sets row heights from the fixed-leading metrics.
        if (font != null) {
            FixedLeadingMetrics m = new FixedLeadingMetrics(font);
            if (m.getFont() != null) {
                SwingUtilities.invokeLater(new TableFontUpdater(m));
            }
        }

        // restore dividers
        int dividerLocation = this.settings.getDividerLocation();
        // Zero is taken as nothing saved and gives a half-and-half split; any other value is the
        // pixel position captured by collectSettings.
        if (dividerLocation == 0) {
            splitPane.setDividerLocation(0.5);
        } else {
            splitPane.setDividerLocation(dividerLocation);
        }

        // apply the tables settings
        TableSettings defaults = this.settings.createDefaultSettings(ContractTableFormat.shortColumnNames,
                ContractTableFormat.fullColumnNames, ContractTableFormat.reorderedColumnNames);

        // With no saved contract-table settings the defaults are loaded as they are; saved ones
        // are applied with the defaults as fallback.
        TableSettings ts = this.settings.getContractTableSettings();
        if (ts == null) {
            contractTableHelper.loadSettings(defaults);
        } else {
            // apply the ticker table settings
            contractTableHelper.applySettings(ts, defaults);
        }

        defaults = this.settings.createDefaultSettings(OrderTableFormat.compactColumns,
                OrderTableFormat.fullColumns, OrderTableFormat.extendedColumns);

        // The order table loads its defaults only when nothing was saved; applySettings below then
        // runs either way, receiving a null ts in that case.
        ts = this.settings.getOrderTableSettings();
        if (ts == null) {
            orderTableHelper.loadSettings(defaults);
        }

        // apply the trades table settings
        orderTableHelper.applySettings(ts, defaults);

        // Linking happens after both helpers hold their restored settings.
        contractLinker.linkTable(tradeTable, false);
        tradeLinker.linkTable(contractTable, false);

        /*
         * Create the tabs
         */
        JTabbedPane tabbedPane;
        // The settings helper becomes a tab of the host's tabbed pane, titled with the window's
        // title.
        tabbedPane = tabHost.getTabbedPane();
        tabbedPane.add(this.instance.getTitle(), tableSettingsHelper);

        // restore the previous sort order
        final TableHeaderSorter tradeSorter = tradeTable.getSorter();
        final TableHeaderSorter contractSorter = contractTable.getSorter();

        // Sort specs are the strings collectSettings saves from TableHeaderSorter.toString; with
        // none saved the trade table sorts on the time column and the contract table keeps its
        // model order.
        if (Values.isNotBlank(this.settings.getTradeTableSortedColumn())) {
            tradeSorter.setFromSpec(this.settings.getTradeTableSortedColumn());
        } else {
            tradeSorter.sortByColumn(OrderColumn.COL_TIME.ordinal(), 0, true);
        }
        if (Values.isNotBlank(this.settings.getContractTableSortedColumn())) {
            contractSorter.setFromSpec(this.settings.getContractTableSortedColumn());
        }

        // apply metal colour
        metalColourRenderer = new MetalColourRenderer(this, this.settings.getMetalColourList());

        // Columns are looked up by description rather than index, so this works whatever order the
        // restored settings gave them; it is skipped unless the column model is a
        // VisibleColumnModel.
        if (contractTable.getColumnModel() instanceof VisibleColumnModel) {
            VisibleColumnModel cm = (VisibleColumnModel) contractTable.getColumnModel();
            TableColumn tc;
            tc = cm.getColumnById(ContractColumn.COL_INSTRUMENT.getDescription());
            tc.setCellRenderer(metalColourRenderer);
            tc = cm.getColumnById(ContractColumn.COL_SYMBOL.getDescription());
            tc.setCellRenderer(metalColourRenderer);
        }
        if (tradeTable.getColumnModel() instanceof VisibleColumnModel) {
            VisibleColumnModel cm = (VisibleColumnModel) tradeTable.getColumnModel();
            TableColumn tc;
            tc = cm.getColumnById(OrderColumn.COL_INSTRUMENT.getDescription());
            tc.setCellRenderer(metalColourRenderer);
            tc = cm.getColumnById(OrderColumn.COL_SYMBOL.getDescription());
            tc.setCellRenderer(metalColourRenderer);
        }

        // context menu
        contractActionHandler = new LeftSelectionProvider(this);
        tradeActionHandler = new RightSelectionProvider(this);
        tradeSideHandler = new RightSingleSelectionProvider(this);

        // Passing this as the action listener makes tradeListener the panel itself, so table
        // clicks end in this class's submitOrder.
        initContracts(this, contractsMsg, contracts, idTagsRaw);
        // The trade table gets six shortcuts, including reactor buy and sell through
        // tradeSideHandler; the contract table below gets four.
        ContextHolder.getContext().getFrameFactory().bindShortcuts(tradeTable, new KeyboardAction[]{
                new BuyAction(tradeActionHandler, null),
                new SellAction(tradeActionHandler, null),
                new ContractDetailsAction(tradeActionHandler, null),
                new ViewInDictionaryAction(tradeActionHandler, null),
                new ReactorTradeAction(tradeSideHandler, BuySell.BS_BUY),
                new ReactorTradeAction(tradeSideHandler, BuySell.BS_SELL)});

        ContextHolder.getContext().getFrameFactory().bindShortcuts(contractTable, new KeyboardAction[]{
            new BuyAction(contractActionHandler, null),
            new SellAction(contractActionHandler, null),
            new ContractDetailsAction(contractActionHandler, null),
            new ViewInDictionaryAction(contractActionHandler, null)
        });

        // addContract reads this field, so contracts added through it after construction take
        // their thresholds from the saved settings value or a later Set Default.
        thresholds = this.settings.getThresholdsInfo();
    }

    /*
     * Create the menu items
     */
    final void createContractMenuItems() {
        // Creates add and request items for menus built while those fields are still null; items
        // made here carry no action listeners, whereas initContracts builds the add items with
        // listeners and attaches listeners to the request items.
        addContractItem = new JMenuItem("Add Contract", pageAcceptIcon);
        addContractAltItem = new JMenuItem("Add Contract", pageAcceptIcon);
        addContractTypeItem = new JMenuItem("Add Contract Type", pageAcceptIcon);
        requestForQuoteItem = new JMenuItem("Request For Quote");
        requestForQuoteTradeItem = new JMenuItem("Request For Quote");
    }

    final void createRfqMenuItems() {
        // No action command is set, so Swing reports the item text "Request For Quote" as the
        // command, which actionPerformed compares against.
        requestForQuoteItem = new JMenuItem("Request For Quote");
        requestForQuoteTradeItem = new JMenuItem("Request For Quote");
    }

    final void createRfxMenuItems() {
        // As with the quote items, the text "Request For Cross" doubles as the action command that
        // actionPerformed tests.
        requestForCrossItem = new JMenuItem("Request For Cross");
        requestForCrossTradeItem = new JMenuItem("Request For Cross");
    }

    /*
     * Create the main menu and assign listeners to them
     */

    public final JMenuBar createMenuBar() {
        // TradeViewerActionHandler has no state of its own, so this instance and the ones made for
        // each popup behave the same.
        final TradeViewerActionHandler actionHandler = new TradeViewerActionHandler();
        menuBar = new JMenuBar();
        JMenuItem m;
        final JMenuItem fm;

        final JMenu actionsMenu = new JMenu("Actions");
        // The alternate add item is kept apart from the popup's add item because a Swing component
        // can have only one parent menu.
        if (addContractAltItem == null) {
            createContractMenuItems();
        }
        actionsMenu.add(addContractAltItem);

        // Kept in a field so ButtonStateUpdater can disable it when no contract row is selected.
        removeContractItem = new JMenuItem("Remove Contract(s)", recycleBinIcon);
        removeContractItem.setActionCommand("Remove Contract(s)");
        removeContractItem.addActionListener(actionHandler);
        actionsMenu.add(removeContractItem);
        m = new JMenuItem("Remove All Contracts", removeFolderIcon);
        m.setActionCommand("Remove All Contracts");
        m.addActionListener(actionHandler);
        actionsMenu.add(m);

        m = new JMenuItem("Clear Contract Filters", clearFilterIcon);
        m.setActionCommand("Clear Contract Filters");
        m.addActionListener(actionHandler);
        actionsMenu.add(m);

        actionsMenu.addSeparator();

        subscribeAllItem = new JMenuItem("Subscribe All Contracts", subscribeIcon);
        subscribeAllItem.setActionCommand("Subscribe All Contracts");
        subscribeAllItem.addActionListener(actionHandler);
        actionsMenu.add(subscribeAllItem);
        // The command string is matched character for character in TradeViewerActionHandler, so
        // the two must change together.
        unsubscribeAllItem = new JMenuItem("Unsubscibe All Contracts", unsubscribeIcon);
        unsubscribeAllItem.setActionCommand("Unsubscibe All Contracts");
        unsubscribeAllItem.addActionListener(actionHandler);
        actionsMenu.add(unsubscribeAllItem);

        actionsMenu.addSeparator();

        subscribeRfqAllItem = new JMenuItem("Subscribe RFQ/RFX All Contracts", subscribeIcon);
        subscribeRfqAllItem.setActionCommand("Subscribe RFQ/RFX All Contracts");
        subscribeRfqAllItem.addActionListener(actionHandler);
        actionsMenu.add(subscribeRfqAllItem);
        unsubscribeRfqAllItem = new JMenuItem("Unsubscibe RFQ/RFX All Contracts", unsubscribeIcon);
        unsubscribeRfqAllItem.setActionCommand("Unsubscibe RFQ/RFX All Contracts");
        unsubscribeRfqAllItem.addActionListener(actionHandler);
        actionsMenu.add(unsubscribeRfqAllItem);

        actionsMenu.addSeparator();

        // Kept in a field; ButtonStateUpdater enables it only while trade rows are selected.
        removeTradeItem = new JMenuItem("Remove Trade(s)", recycleBinIcon);
        removeTradeItem.setActionCommand("Remove Trade(s)");
        removeTradeItem.addActionListener(actionHandler);
        actionsMenu.add(removeTradeItem);

        m = new JMenuItem("Remove All Trades", removeFolderIcon);
        m.setActionCommand("Remove All Trades");
        m.addActionListener(actionHandler);
        actionsMenu.add(m);

        actionsMenu.addSeparator();

        // HTML export goes through TradeExporter.startPrint and CSV export through exportCsv, each
        // only when the trade table shows rows.
        fm = new JMenuItem("Export Trades To HTML", printerIcon);
        fm.setActionCommand("Export Trades To HTML");
        fm.addActionListener(actionHandler);
        actionsMenu.add(fm);

        m = new JMenuItem("Export Trades To CSV", rssIcon);
        m.setActionCommand("Export Trades To CSV");
        m.addActionListener(actionHandler);
        actionsMenu.add(m);

        m = new JMenuItem("Clear Trade Filters", clearFilterIcon);
        m.setActionCommand("Clear Trade Filters");
        m.addActionListener(actionHandler);
        actionsMenu.add(m);

        menuBar.add(actionsMenu);

        // Settings opens through ShowPreferencesListener rather than the shared action handler.
        JMenu preferencesMenu = new JMenu("Preferences");
        m = new JMenuItem("Settings", favoritesIcon);
        m.setActionCommand("Settings");
        m.addActionListener(new ShowPreferencesListener(this));
        preferencesMenu.add(m);

        menuBar.add(preferencesMenu);
        // ButtonStateUpdater returns early while menuBar is null, so item states are computed here
        // once the bar exists; the saved display flag then decides whether it shows.
        refreshTables();
        setMenuBarVisible(settings.isDisplayMenuBar());
        return menuBar;
    }

    protected final Settings collectSettings() {
        // Writes back everything the constructor restores, plus the contract tags and per-contract
        // settings the monitor set builds, the default thresholds and the module name. A null
        // sorter is saved as null, which the constructor treats like a blank spec.
        settings.setFont(contractTable.getFont());
        settings.setDividerLocation(splitPane.getDividerLocation());
        settings.setContractTableSettings(AppUtils.captureTableSettings(
                contractTable, false, false));
        settings.setOrderTableSettings(AppUtils.captureTableSettings(
                tradeTable, false, false));
        settings.setContractIdTags(contractMonitor.buildTags());
        settings.setContractMonitoredSettings(contractMonitor.collectSettings());
        settings.setThresholdsInfo(thresholds);

        settings.setTradeTableSortedColumn((tradeTable.getSorter() == null) ? null :
                tradeTable.getSorter().toString());
        settings.setContractTableSortedColumn((contractTable.getSorter() == null) ? null :
                contractTable.getSorter().toString());

        settings.setModuleName(getModuleName());
        return settings;
    }

    /**
     * The same name the constructor gives fallback settings; collectSettings stamps it on the
     * saved settings.
     */
    public static String getModuleName() {
        return "Trade Viewer";
    }

    /**
     * Restores monitored contracts from two saved forms, then wires the add and request menu items
     * and the window listener. idContracts pairs by index with idTagsRaw, colon-separated tags
     * whose first token is skipped; the remaining tokens are integers, padded with "0" to at least
     * two. Example: "7:10" gives 10 and 0 with a third value of 0; "7:10:5:3:1" gives 10, 5 and
     * third value 3, taken from tokens[2] because four tokens exceed three. Each tag needs at
     * least one token and numeric fields, or nextToken or Integer parsing throws.
     */
    private void initContracts(final OrderActionListener tradeViewerActionListener,
                               final List<ContractMonitoredXSetting> contracts,
                               final Contract[] idContracts,
                               final String[] idTagsRaw) {
        if (idContracts != null) {
            TradeViewerContract[] monitoredIds = new TradeViewerContract[idContracts.length];
            for (int i = 0; i < idContracts.length; i++) {
                // idTagsRaw must hold at least as many entries as idContracts, since both are
                // indexed by the same i.
                String idTagRaw = idTagsRaw[i];
                StringTokenizer t = new StringTokenizer(idTagRaw, ":");

                Vector v = new Vector();
                // First token is the ID.
                t.nextToken();
                while (t.hasMoreTokens()) {
                    String token = t.nextToken();
                    if (token != null && !token.equals("")) {
                        v.add(token);
                    } else {
                        v.add("0");
                    }
                }
                // Padding guarantees tokens[0] and tokens[1] below; a tag holding only the ID
                // yields two zeros.
                while (v.size() < 2) {
                    v.add("0"); // Auto-pad if less than 2 tokens in string
                }

                String[] tokens = (String[]) v.toArray(new String[v.size()]);

                boolean enableFlag = ContractMonitorSet.parseEnabledFlag(idTagRaw);
                // settings without an alert field fall back to the enabled flag
                String[] fields = idTagRaw.split(":");
                // Example: "7:10:5:3:1:0" splits into six fields and fields[5] is "0", so the
                // alert flag is false whatever parseEnabledFlag returns.
                boolean alertFlag = (fields.length >= 6) ? "1".equals(fields[5])
                        : ContractMonitorSet.parseEnabledFlag(idTagRaw);

                // Arguments are the contract, the first two integers, the enabled flag, the third
                // integer (0 unless at least four tokens follow the ID), the alert flag and this
                // panel.
                monitoredIds[i] = new ContractMonitor(idContracts[i],
                        new Integer(tokens[0]), new Integer(tokens[1]), enableFlag,
                        (tokens.length <= 3) ? new Integer(0).intValue() : new Integer(tokens[2]).intValue(),
                        alertFlag, this);
            }
            // The whole array goes in one call with forceUseThresholdSettings false, so a single
            // refreshTables follows.
            addContracts(monitoredIds, false);
        }

        // Settings of the newer form become monitors one by one; a null from createMonitor skips
        // that entry, and each added monitor triggers its own refreshTables.
        if (Values.isNotEmpty(contracts)) {
            // restore other settings
            for (ContractMonitoredXSetting info : contracts) {
                TradeViewerContract monitoredXID = AbstractContractMonitor.createMonitor(info, this);
                if (monitoredXID != null) {
                    addContracts(new TradeViewerContract[]{monitoredXID}, false);
                }
            }
        }

        // menus
        JMenuItem m = new JMenuItem("Add Contract Type", pageAcceptIcon);
        // The qualified name picks the package-level TradeViewerAddListener, which takes this
        // panel, not the private inner class of the same simple name declared below.
        m.addActionListener(new com.syvaren.glwebtrader.tradeviewer.TradeViewerAddListener(this));
        addContractTypeItem = m;

        // Two separate add items are needed because a Swing component has one parent: one goes
        // into the contract popup, the other into the menu bar.
        addContractItem = createAddContractItem();
        addContractAltItem = createAddContractItem();
        // Existing request items are kept; each gets this panel as listener so clicks reach
        // actionPerformed.
        if (requestForQuoteItem == null || requestForQuoteTradeItem == null) {
            createRfqMenuItems();
        }
        requestForQuoteItem.addActionListener(this);
        requestForQuoteTradeItem.addActionListener(this);
        if (requestForCrossItem == null || requestForCrossTradeItem == null) {
            createRfxMenuItems();
        }
        requestForCrossItem.addActionListener(this);
        requestForCrossTradeItem.addActionListener(this);

        instance.addWindowListener(new PreferencesWindowListener(this, tradeViewerActionListener));
        // Set last; both click handlers do nothing while tradeListener is null.
        tradeListener = tradeViewerActionListener;
    }

    /*
     * Handles the request for quote and request for cross menu items
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // The event source picks the table: the plain items read the selected contract's feed, the
        // Trade items the selected trade's leg. More than one selected row leaves glContract null
        // and shows an error dialog instead.
        Contract glContract = null;
        if (e.getSource() == requestForQuoteItem || e.getSource() == requestForCrossItem) {
            glContract = (contractTable.getSelectedRowCount() > 1) ? null :
                    ((TradeViewerContract) ((com.obvevex.ostp.swing.tree.TreeNode2) ((com.obvevex.ostp.swing.tree.FilteredTableModel) contractTable.getModel())
                            .getElementAt(contractTable.getSelectedRow())).getValue()).getFeed();
        } else if (e.getSource() == requestForQuoteTradeItem || e.getSource() == requestForCrossTradeItem) {
            glContract = (tradeTable.getSelectedRowCount() > 1) ? null :
                    ((OrderRow2) ((com.obvevex.ostp.swing.tree.TreeNode2) ((com.obvevex.ostp.swing.tree.FilteredTableModel) tradeTable.getModel())
                            .getElementAt(tradeTable.getSelectedRow())).getValue()).getLeg();
        }

        if (glContract == null) {
            ContextHolder.getContext().openDialog("ERROR", "Contract not found.", false);
            return;
        }
        // The command is the item text, so these strings must match the labels in
        // createRfqMenuItems and createRfxMenuItems; either request starts with quantity 0 on the
        // buy side.
        if (Values.equalsNullSafe(e.getActionCommand(), "Request For Quote")) {
            ContextHolder.getContext().requestQuote(this, glContract,
                    0, BuySell.BS_BUY);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Request For Cross")) {
            ContextHolder.getContext().requestCross(this, glContract,
                    0, BuySell.BS_BUY);
        }
    }

    /*
     * These functions manipulate the tables
     */
    public final void addContracts(final TradeViewerContract[] contracts,
                                   final boolean forceUseThresholdSettings) {

        // tradeTable is the lock, the same object handleTradeTableClick holds while mapping a
        // clicked row to its node, even though this block changes contractList.
        synchronized (tradeTable) {
            TradeViewerContract contract;
            for (int i = 0; i < contracts.length; i++) {
                contract = contracts[i];
                ContractTreeNode2 node = new ContractTreeNode2(contract);
                // A contract already in the list is skipped entirely: no listener, no monitor
                // entry, no subscription change.
                if (!contractList.contains(node)) {
                    contractList.add(node);
                    // The panel registers with the contract so its changes reach onEventChanged,
                    // then the monitor set takes it; an active contract goes through enableItem
                    // and an enabled one through disableItem, in that order when both hold.
                    contract.addListener(this);
                    contractMonitor.addItem(contract);
                    if (contract.isActive()) {
                        contractMonitor.enableItem(contract, forceUseThresholdSettings);
                    }
                    if (contract.isEnabled()) {
                        contractMonitor.disableItem(contract, forceUseThresholdSettings);
                    }
                }
            }
        }

        // Menu states are refreshed once, after the lock is released.
        refreshTables();
    }

    /**
     * Wraps the contract in a ContractMonitor with fixed start values, then overwrites three
     * fields from the default thresholds. Example: tradeVolume 50, rfqVolume 10 and volAlert 200
     * give rowIndex 50, precision 10 and sortColumn 200. A null contract is ignored, and
     * thresholds must be non-null for any other. The add passes forceUseThresholdSettings true.
     */
    public final void addContract(Contract contract) {
        if (contract != null) {
            TradeViewerContract monitor = new ContractMonitor(contract, 1, 0,
                    true, 0, true, this);
            monitor.setRowIndex(thresholds.getTradeVolume());
            monitor.setPrecision(thresholds.getRfqVolume());
            monitor.setSortColumn(thresholds.getVolAlert());
            addContracts(new TradeViewerContract[]{monitor}, true);
        }
    }

    /**
     * Chosen thresholds go straight into the ContractMonitor constructor; without them addContract
     * applies the defaults. The result is true on both paths.
     */
    private boolean addContractWithThresholds(final Contract contract, final ThresholdsInfo thresholds) {
        if (thresholds == null) {
            addContract(contract);
        } else {
            ContractMonitor monitor = new ContractMonitor(contract, thresholds.getTradeVolume(),
                    thresholds.getRfqVolume(), true, thresholds.getVolAlert(), true, this);
            addContracts(new TradeViewerContract[]{monitor}, true);
        }
        return true;
    }

    /**
     * Each call builds a new item whose click asks the context to prompt for a contract with no
     * preset.
     */
    private JMenuItem createAddContractItem() {
        // add contract menu item
        JMenuItem m = new JMenuItem("Add Contract", pageAcceptIcon);
        m.addActionListener(new TradeViewerRefreshListener());
        return m;
    }

    /**
     * Handles one incoming trade: rewrites the "Last:" label, trims and prepends to tradeList,
     * keeps the earlier selection on the same trade and auto-exports if the settings ask for it.
     * The HTML gains each field only when its text is non-blank.
     */
    @Override
    public final void onTradeEvent(final OrderRow2 tradeRow) {
        final int selectedRow = tradeTable.getSelectedRow();

        // notify tabHost to highlight this tab
        ContextHolder.getContext().setRefreshInterval(5);

        //one click trade display
        StringBuilder tempOneClickDisplay = new StringBuilder();
        tempOneClickDisplay.append("<html><p><font color=green>");
        tempOneClickDisplay.append("&nbsp;").append(tradeRow.getExchange()).append(" ");
        tempOneClickDisplay.append(tradeRow.getSymbol()).append(" ");
        tempOneClickDisplay.append(tradeRow.getRoute()).append(" ");
        tempOneClickDisplay.append(tradeRow.getRatioText());
        if (Values.isNotBlank(tradeRow.getBidText())) {
            tempOneClickDisplay.append(" Strike = ").append("<font color=green><B>").append(tradeRow.getBidText()).append("</B></font>").append(" ");
        }
        if (Values.isNotBlank(tradeRow.getVolumeText())) {
            tempOneClickDisplay.append("</font>").append(" Vol = ").append("<font color=green><B>").append(tradeRow.getVolumeText()).append("</B></font>").append(" ");
        }
        if (Values.isNotBlank(tradeRow.getPriceText())) {
            tempOneClickDisplay.append("Price = ").append("<font color=green><B>").append(tradeRow.getPriceText()).append("</B></font>").append(" ");
        }
        if (Values.isNotBlank(tradeRow.getAskText())) {
            tempOneClickDisplay.append(tradeRow.getAskText()).append("</p></html>");
        }
        if (Values.isNotBlank(tradeRow.getQuantityText())) {
            tempOneClickDisplay.append("Vol OTC = ").append("<font color=green><B>").append(tradeRow.getQuantityText()).append("</B></font>").append(" ");
        }
        if (Values.isNotBlank(tradeRow.getLastPriceText())) {
            tempOneClickDisplay.append("Price OTC = ").append("<font color=green><B>").append(tradeRow.getLastPriceText()).append("</B></font>").append(" ");
        }
        if (Values.isNotBlank(tradeRow.getTagOne())) {
            tempOneClickDisplay.append(tradeRow.getTagOne()).append("</p></html>");
        }
        lastTradeLabel.setText(tempOneClickDisplay.toString());

        // The oldest row is dropped before insertion and only when the size is already above
        // MAX_TRADE_HISTORY.
        final int tradeCount = tradeList.size();
        if (tradeCount > MAX_TRADE_HISTORY) {
            tradeList.remove(tradeCount - 1);
        }

        final OrderRowComparator newNode = new OrderRowComparator(tradeRow);
        // A trade equal to one already listed, by OrderRowComparator equality, is neither inserted
        // nor logged.
        if (!tradeList.contains(newNode)) {
            // always add to list.
            tradeList.add(0, newNode);
            logger.info(instance.getTitle() + " trade table updated - " + newNode.getValue().toString());
        }
        // keep the same trade selected after the new row is inserted at the top
        if ((selectedRow + 1) >= tradeTable.getRowCount() || selectedRow == -1
                ) {
            // Reached when nothing was selected or the shifted row would fall past the end;
            // otherwise, for example, row 3 of 11 rows after the insert moves to row 4 in the else
            // branch.
            tradeTable.clearSelection();
        } else {
            tradeTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
        }

        // Auto export runs whether or not the row was inserted above, receiving the node built for
        // this trade.
        if (settings.isAutoExport()) {
            autoExporter.saveRows(newNode);
        }
    }

    /**
     * Notifies the contract table that its data has changed.
     */
    @Override
    public final void refresh() {
        // An empty table is skipped; otherwise every row is re-read, for example after Set
        // Thresholds changes monitor values.
        if (contractTable.getRowCount() > 0) {
            FilteredTableModel m = (FilteredTableModel) contractTable.getModel();
            m.fireTableDataChanged();
        }
    }

    /**
     * Listening to each contract stops before its node leaves the list and the monitor set; menu
     * states refresh once after the whole array.
     */
    public final void removeContracts(final com.obvevex.ostp.swing.tree.TreeNode2[] contractsToRemove) {
        for (com.obvevex.ostp.swing.tree.TreeNode2 aContractsToRemove : contractsToRemove) {
            // disconnect the tree node listener
            ((TradeViewerContract) aContractsToRemove.getValue()).removeListener(this);
            // remove the object from the list
            contractList.remove(aContractsToRemove);
            // remove the monitor (from the collection)
            contractMonitor.removeNode(aContractsToRemove);
        }
        refreshTables();
    }

    public final TradeViewerSettings getTradeViewerSettings() {
        return settings;
    }

    public final FilterableTable getTradeTable() {
        return tradeTable;
    }

    /**
     * Maps a contract's change to a one-element call on the monitor set: a delete goes to
     * disableAll when the contract is enabled and to unsubscribeAll otherwise; any other change
     * goes to enableAll when active and refreshAll otherwise. The source must be a
     * TradeViewerContract; addContracts registers the panel with each contract it adds.
     */
    @Override
    public final void onEventChanged(final EventObject e, final boolean delete) {
        TradeViewerContract item = (TradeViewerContract) e.getSource();
        if (delete) {
            if (item.isEnabled()) {
                contractMonitor.disableAll(new TradeViewerContract[]{item}, true);
            } else {
                contractMonitor.unsubscribeAll(new TradeViewerContract[]{item}, true);
            }
        } else {
            if (item.isActive()) {
                contractMonitor.enableAll(new TradeViewerContract[]{item}, true);
            } else {
                contractMonitor.refreshAll(new TradeViewerContract[]{item}, true);
            }
        }
    }

    /**
     * The update is queued on the event thread, so callers off that thread do not touch Swing
     * components directly; several calls queue several runs.
     */
    private void refreshTables() {

        SwingUtilities.invokeLater(new ButtonStateUpdater());
    }

    /**
     * Does nothing before createMenuBar has built the bar; revalidate lets the layout give or take
     * back the bar's space.
     */
    public final void setMenuBarVisible(final boolean visible) {
        if (menuBar != null) {
            menuBar.setVisible(visible);
            revalidate();
        }
    }

    /**
     * setMetalColour forwards to setMetalForeground and clearMetalColour to setMetalBackground on
     * the shared renderer.
     */
    public final void setMetalColour(final String metal, final int id) {
        metalColourRenderer.setMetalForeground(metal, id);
    }

    public final void clearMetalColour(final String metal, final int id) {
        metalColourRenderer.setMetalBackground(metal, id);
    }

    /**
     * Each dropped contract goes through addContract, so it gets the default thresholds and null
     * entries are skipped.
     */
    @Override
    public final void contractsDropped(final Contract[] glContracts) {
        for (Contract contract : glContracts) {
            addContract(contract);

        }
    }

    @Override
    public final void listDropped(final List list2) {

    }

    /**
     * View rows are mapped to nodes through the filtered model; monitors without a feed are left
     * out, so the array can be shorter than the selection, and is empty when nothing is selected.
     */
    @Override
    public final GLContract[] getContracts() {
        List<GLContract> contracts = new ArrayList<GLContract>();
        for (int row : contractTable.getSelectedRows()) {
            com.obvevex.ostp.swing.tree.TreeNode2 node = (com.obvevex.ostp.swing.tree.TreeNode2) ((com.obvevex.ostp.swing.tree.FilteredTableModel) contractTable.getModel()).getElementAt(row);
            final Contract contractLeg = ((TradeViewerContract) node.getValue()).getFeed();
            if (contractLeg != null) {
                contracts.add(contractLeg.getGlContract());
            }
        }
        return contracts.toArray(new GLContract[contracts.size()]);
    }

    /**
     * Only ComboInstrument and ContractStrategy contracts submit anything; any other Contract
     * fails both checks and is ignored. The combo test comes first, so a contract of both kinds
     * trades as TT_NONE. Quantity and price pass through unchanged, and price is null for
     * contract-table clicks.
     */
    @Override
    public final void submitOrder(final Contract contract, final com.obvevex.ostp.clientserver.order.BuySell side, final int quantity, final Double price) {
        if (contract instanceof ComboInstrument) {
            ContextHolder.getContext().submitTrade(false, TradeType.TT_NONE, contract.getGlContract(), side,
                    price, quantity, null);
        } else if (contract instanceof ContractStrategy) {
            ContractStrategy strategy = (ContractStrategy) contract;
            ContextHolder.getContext().submitTrade(false, strategy.getStrategyType(), contract.getGlContract(), side,
                    price, quantity, null);
        }
    }

    public final String getTitle() {
        return instance.getTitle();
    }

    /**
     * Fetches thresholds if the panel is awaiting them, then adds the contract; the result is
     * true.
     */
    @Override
    public final boolean handleContract(Contract contractLeg) {
        loadThresholds();
        return addContractWithThresholds(contractLeg, contractThresholds);
    }

    @Override
    public final boolean handleContracts(Collection collection) {
        // Thresholds are fetched once for the whole collection; every element must be a Contract,
        // and the result is true whatever the adds do.
        loadThresholds();
        for (Object aCollection : collection) {
            Contract contractLeg = (Contract) aCollection;
            addContractWithThresholds(contractLeg, contractThresholds);
        }
        return true;
    }

    /**
     * While awaitingThresholds holds, each call opens the edit dialog afresh; if it returns null,
     * contractThresholds stays null and the add uses the default thresholds. Otherwise the last
     * fetched value, or null after setActive, is kept.
     */
    private void loadThresholds() {
        if (awaitingThresholds)
            contractThresholds = ContextHolder.getContext().edit(this, null);
    }

    /**
     * Reached from "Add Contract (Other Vol)" through tradeListener, which is this panel; true
     * makes later contract hand-offs prompt for thresholds, and every call drops the cached
     * thresholds and registers the panel with the context's contract actions. The flag stays set
     * until setActive(false).
     */
    @Override
    public final void setActive(boolean active) {
        awaitingThresholds = active;
        contractThresholds = null;
        ContextHolder.getContext().addContractAction(this);
    }

    TreeNode2 getSelectedContractNode() {
        // getSelectedRow yields the lowest selected view row; the node comes from the filtered
        // model, and null means no selection.
        final int selectedRow = contractTable.getSelectedRow();
        if (selectedRow >= 0) {
            return (TreeNode2) ((FilteredTableModel) contractTable.getModel()).getElementAt(selectedRow);
        }
        return null;
    }

    private TradeViewerContract[] getSelectedMonitors() {
        // Every selected node's value must be a TradeViewerContract; an empty selection gives an
        // empty array.
        final TreeNode2[] nodes = contractTable.getSelectedValues();
        final TradeViewerContract[] items = new TradeViewerContract[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            items[i] = (TradeViewerContract) nodes[i].getValue();
        }
        return items;
    }

    /*
     * Popup menu for a multiple selection in the contract table
     */
    JPopupMenu createMultiSelectionPopupMenu() {
        // Shown instead of the contract popup when more than one contract row is selected; its
        // Selected commands act on getSelectedMonitors.
        final JPopupMenu menu = new JPopupMenu();
        final TradeViewerActionHandler actionHandler = new TradeViewerActionHandler();

        final JMenuItem removeItem = new JMenuItem("Remove Contract(s)", recycleBinFullIcon);
        removeItem.setActionCommand("Remove Contract(s)");
        removeItem.addActionListener(actionHandler);

        final JMenuItem subscribeItem = new JMenuItem("Subscribe Selected", subscribeIcon);
        subscribeItem.setActionCommand("Subscribe Selected");
        subscribeItem.setEnabled(contractList.size() > 0);
        subscribeItem.addActionListener(actionHandler);

        final JMenuItem unsubscribeItem = new JMenuItem("Unsubscibe Selected", unsubscribeIcon);
        unsubscribeItem.setActionCommand("Unsubscibe Selected");
        unsubscribeItem.setEnabled(contractList.size() > 0);
        unsubscribeItem.addActionListener(actionHandler);

        final JMenuItem subscribeRfqItem = new JMenuItem("Subscribe RFQ/RFX Selected", subscribeIcon);
        subscribeRfqItem.setActionCommand("Subscribe RFQ/RFX Selected");
        subscribeRfqItem.setEnabled(contractList.size() > 0);
        subscribeRfqItem.addActionListener(actionHandler);

        final JMenuItem unsubscribeRfqItem = new JMenuItem("Unsubscibe RFQ/RFX Selected", unsubscribeIcon);
        unsubscribeRfqItem.setActionCommand("Unsubscibe RFQ/RFX Selected");
        unsubscribeRfqItem.setEnabled(contractList.size() > 0);
        unsubscribeRfqItem.addActionListener(actionHandler);

        final JMenuItem thresholdsItem = new JMenuItem("Set Thresholds", thresholdsIcon);
        thresholdsItem.setActionCommand("Set Thresholds");
        thresholdsItem.setEnabled(contractList.size() > 0);
        thresholdsItem.addActionListener(actionHandler);

        menu.add(removeItem);
        menu.add(subscribeItem);
        menu.add(unsubscribeItem);
        menu.addSeparator();
        menu.add(subscribeRfqItem);
        menu.add(unsubscribeRfqItem);
        menu.addSeparator();
        menu.add(thresholdsItem);
        return menu;
    }

    /*
     * Popup menu for the contract table
     */
    JPopupMenu createContractPopupMenu(final TreeNode2 node) {
        // A row is tradeable only with a node, a feed and an unexpired feed. Example: a single
        // selected row whose feed has expired keeps Set Thresholds enabled but disables buy, sell,
        // details, dictionary and both requests.
        final boolean tradeable = node != null && ((TradeViewerContract) node.getValue()).getFeed() != null
                && !((TradeViewerContract) node.getValue()).getFeed().isExpired();
        final JPopupMenu menu = new JPopupMenu();
        final TradeViewerActionHandler actionHandler = new TradeViewerActionHandler();

        final JMenuItem removeItem = new JMenuItem("Remove Contract(s)", recycleBinFullIcon);
        removeItem.setActionCommand("Remove Contract(s)");
        removeItem.addActionListener(actionHandler);
        removeItem.setEnabled(node != null);

        final JMenuItem removeAllItem = new JMenuItem("Remove All Contracts", removeFolderIcon);
        removeAllItem.setActionCommand("Remove All Contracts");
        removeAllItem.setEnabled(contractList.size() > 0);
        removeAllItem.addActionListener(actionHandler);

        final JMenuItem subscribeItem = new JMenuItem("Subscribe All Contracts", subscribeIcon);
        subscribeItem.setActionCommand("Subscribe All Contracts");
        subscribeItem.setEnabled(contractList.size() > 0);
        subscribeItem.addActionListener(actionHandler);

        final JMenuItem unsubscribeItem = new JMenuItem("Unsubscibe All Contracts", unsubscribeIcon);
        unsubscribeItem.setActionCommand("Unsubscibe All Contracts");
        unsubscribeItem.setEnabled(contractList.size() > 0);
        unsubscribeItem.addActionListener(actionHandler);

        final JMenuItem subscribeRfqItem = new JMenuItem("Subscribe RFQ/RFX All Contracts", subscribeIcon);
        subscribeRfqItem.setActionCommand("Subscribe RFQ/RFX All Contracts");
        subscribeRfqItem.setEnabled(contractList.size() > 0);
        subscribeRfqItem.addActionListener(actionHandler);

        final JMenuItem unsubscribeRfqItem = new JMenuItem("Unsubscibe RFQ/RFX All Contracts", unsubscribeIcon);
        unsubscribeRfqItem.setActionCommand("Unsubscibe RFQ/RFX All Contracts");
        unsubscribeRfqItem.setEnabled(contractList.size() > 0);
        unsubscribeRfqItem.addActionListener(actionHandler);

        final JMenuItem thresholdsItem = new JMenuItem("Set Thresholds", thresholdsIcon);
        thresholdsItem.setActionCommand("Set Thresholds");
        thresholdsItem.addActionListener(actionHandler);

        final JMenuItem buyItem = ContextHolder.getContext().getFrameFactory().createMenuItem(
                new BuyAction(contractActionHandler, null));
        buyItem.addActionListener(actionHandler);
        final JMenuItem sellItem = ContextHolder.getContext().getFrameFactory().createMenuItem(
                new SellAction(contractActionHandler, null));
        sellItem.addActionListener(actionHandler);
        final JMenuItem detailsItem = ContextHolder.getContext().getFrameFactory().createMenuItem(
                new ContractDetailsAction(contractActionHandler, null));
        final JMenuItem dictionaryItem = ContextHolder.getContext().getFrameFactory().createMenuItem(
                new ViewInDictionaryAction(contractActionHandler, null));

        final boolean singleSelection = contractTable.getSelectedRowCount() == 1;
        buyItem.setEnabled(singleSelection && tradeable);
        sellItem.setEnabled(singleSelection && tradeable);
        detailsItem.setEnabled(singleSelection && tradeable);
        dictionaryItem.setEnabled(singleSelection && tradeable);
        // Thresholds need exactly one selected row but no feed.
        thresholdsItem.setEnabled(singleSelection);

        final JMenuItem setDefaultItem = new JMenuItem("Set Default", null);
        setDefaultItem.setActionCommand("Set Default");
        setDefaultItem.addActionListener(actionHandler);

        final JMenuItem clearFiltersItem = new JMenuItem("Clear Contract Filters", clearFilterIcon);
        clearFiltersItem.setActionCommand("Clear Contract Filters");
        clearFiltersItem.addActionListener(actionHandler);

        // Ticked while the menu bar is hidden; the handler flips the display flag through the
        // settings panel.
        final JCheckBoxMenuItem maximiseItem = new JCheckBoxMenuItem("Maximise Screen Space", !settings.isDisplayMenuBar());
        maximiseItem.setActionCommand("Maximise Screen Space");
        maximiseItem.addActionListener(actionHandler);

        if (addContractItem == null) {
            createContractMenuItems();
        }

        final JMenuItem addOtherVolItem = new JMenuItem("Add Contract (Other Vol)", pageAcceptIcon);
        addOtherVolItem.setActionCommand("Add Contract (Other Vol)");
        addOtherVolItem.addActionListener(actionHandler);

        if (requestForQuoteItem == null) {
            createRfqMenuItems();
        }
        if (requestForCrossItem == null) {
            createRfxMenuItems();
        }
        // && evaluates left to right, so the node and its feed are read for the exchange check
        // only after requestEnabled has proved them present.
        final boolean requestEnabled = contractTable.getSelectedRowCount() == 1 && node != null && tradeable;
        requestForQuoteItem.setEnabled(requestEnabled);
        requestForCrossItem.setEnabled(requestEnabled
                && RfqPanel.isValidExchange(((TradeViewerContract) node.getValue()).getFeed().getLegName()));

        // Field items are reused across popups; adding one here moves it out of any earlier popup,
        // since a Swing component has a single parent.
        menu.add(addContractTypeItem);
        menu.add(addContractItem);
        menu.add(addOtherVolItem);
        menu.add(removeItem);
        menu.add(removeAllItem);
        menu.addSeparator();
        menu.add(subscribeItem);
        menu.add(unsubscribeItem);
        menu.addSeparator();
        menu.add(subscribeRfqItem);
        menu.add(unsubscribeRfqItem);
        menu.addSeparator();
        menu.add(thresholdsItem);
        menu.addSeparator();
        menu.add(buyItem);
        menu.add(sellItem);
        menu.add(detailsItem);
        menu.add(dictionaryItem);
        menu.addSeparator();
        menu.add(requestForQuoteItem);
        menu.add(requestForCrossItem);
        menu.add(setDefaultItem);
        menu.addSeparator();
        menu.add(clearFiltersItem);
        menu.add(maximiseItem);
        return menu;
    }

    /*
     * Popup menu for the trade table
     */
    JPopupMenu createTradePopupMenu(final TreeNode2 node) {
        // node is the lowest selected trade row or null; the remove item needs it, and the request
        // items need exactly one selected row.
        final JPopupMenu menu = new JPopupMenu();
        final TradeViewerActionHandler actionHandler = new TradeViewerActionHandler();

        final JMenuItem removeItem = new JMenuItem("Remove Trade(s)", recycleBinFullIcon);
        removeItem.setActionCommand("Remove Trade(s)");
        removeItem.addActionListener(actionHandler);
        removeItem.setEnabled(node != null);

        final JMenuItem removeAllItem = new JMenuItem("Remove All Trades", removeFolderIcon);
        removeAllItem.setActionCommand("Remove All Trades");
        removeAllItem.setEnabled(tradeList.size() > 0);
        removeAllItem.addActionListener(actionHandler);

        final JMenuItem exportHtmlItem = new JMenuItem("Export Trades To HTML", printerIcon);
        exportHtmlItem.setActionCommand("Export Trades To HTML");
        exportHtmlItem.addActionListener(actionHandler);

        final JMenuItem exportCsvItem = new JMenuItem("Export Trades To CSV", rssIcon);
        exportCsvItem.setActionCommand("Export Trades To CSV");
        exportCsvItem.addActionListener(actionHandler);

        final JMenuItem clearFiltersItem = new JMenuItem("Clear Trade Filters", clearFilterIcon);
        clearFiltersItem.setActionCommand("Clear Trade Filters");
        clearFiltersItem.addActionListener(actionHandler);

        final int selectedRowCount = tradeTable.getSelectedRowCount();

        final JMenuItem buyItem = ContextHolder.getContext().getFrameFactory().createMenuItem(
                new BuyAction(tradeActionHandler, null));
        buyItem.addActionListener(actionHandler);
        buyItem.setEnabled(selectedRowCount == 1);

        final JMenuItem sellItem = ContextHolder.getContext().getFrameFactory().createMenuItem(
                new SellAction(tradeActionHandler, null));
        sellItem.addActionListener(actionHandler);
        sellItem.setEnabled(selectedRowCount == 1);

        final JCheckBoxMenuItem maximiseItem = new JCheckBoxMenuItem("Maximise Screen Space", !settings.isDisplayMenuBar());
        maximiseItem.setActionCommand("Maximise Screen Space");
        maximiseItem.addActionListener(actionHandler);

        final JMenuItem detailsItem = ContextHolder.getContext().getFrameFactory().createMenuItem(
                new ContractDetailsAction(tradeActionHandler, null));
        final JMenuItem dictionaryItem = ContextHolder.getContext().getFrameFactory().createMenuItem(
                new ViewInDictionaryAction(tradeActionHandler, null));
        final JMenuItem reactorBuyItem = ContextHolder.getContext().getFrameFactory().createMenuItem(
                new ReactorTradeAction(tradeSideHandler, BuySell.BS_BUY));
        final JMenuItem reactorSellItem = ContextHolder.getContext().getFrameFactory().createMenuItem(
                new ReactorTradeAction(tradeSideHandler, BuySell.BS_SELL));

        final boolean singleSelection = selectedRowCount == 1;
        buyItem.setEnabled(singleSelection);
        sellItem.setEnabled(singleSelection);
        detailsItem.setEnabled(singleSelection);
        dictionaryItem.setEnabled(singleSelection);

        if (addContractItem == null) {
            createContractMenuItems();
        }
        if (requestForQuoteItem == null) {
            createRfqMenuItems();
        }
        // With exactly one row selected node is non-null, and the left-to-right && reads the leg
        // and cancelled state only then; a cancelled trade or an expired leg disables both
        // requests.
        final boolean requestEnabled = selectedRowCount == 1
                && !((OrderRow2) node.getValue()).getLeg().isExpired()
                && !((OrderRow2) node.getValue()).isCancelled();
        requestForQuoteTradeItem.setEnabled(requestEnabled);
        // The cross request also needs the trade's exchange to pass RfqPanel.isValidExchange,
        // whereas the contract popup checks the feed's leg name.
        requestForCrossTradeItem.setEnabled(requestEnabled
                && RfqPanel.isValidExchange(((OrderRow2) node.getValue()).getExchange()));

        menu.add(removeItem);
        menu.add(removeAllItem);
        menu.addSeparator();
        menu.add(buyItem);
        menu.add(sellItem);
        menu.add(reactorBuyItem);
        menu.add(reactorSellItem);
        menu.add(detailsItem);
        menu.add(dictionaryItem);
        menu.addSeparator();
        menu.add(requestForQuoteTradeItem);
        menu.add(requestForCrossTradeItem);
        menu.addSeparator();
        menu.add(exportHtmlItem);
        menu.add(exportCsvItem);
        menu.addSeparator();
        menu.add(clearFiltersItem);
        menu.add(maximiseItem);
        return menu;
    }

    /*
     * Submits an order for a click on a selected row of the trade table
     */
    void handleTradeTableClick(final MouseEvent e) {
        // Acts only once tradeListener is set, and only for a click on a row that is already
        // selected; a click below the last row gives -1, which never appears among the selected
        // rows.
        if (tradeListener != null) {
            final Point point = e.getPoint();
            final int row = tradeTable.rowAtPoint(point);
            final int[] selectedRows = tradeTable.getSelectedRows();
            boolean rowSelected = false;
            for (int i = 0; i < selectedRows.length; i++) {
                if (selectedRows[i] == row) {
                    rowSelected = true;
                }
            }
            if (rowSelected) {
                int column;
                TreeNode2 node;
                // Mapping the row to its node holds the tradeTable lock, the one addContracts
                // takes.
                synchronized (tradeTable) {
                    column = tradeTable.columnAtPoint(point);
                    node = (TreeNode2) ((FilteredTableModel) tradeTable.getModel()).getElementAt(row);
                }
                // A click count of 1 buys and any higher count sells; a double click delivers
                // mouseClicked with counts 1 and then 2, so it reaches this method as a buy and
                // then a sell.
                final BuySell side = e.getClickCount() == 1 ? BuySell.BS_BUY : BuySell.BS_SELL;
                final OrderRow2 tradeRow = (OrderRow2) node.getValue();
                final Contract leg = tradeRow.getLeg();
                int quantity = 0;
                Double price = null;
                final String columnName = tradeTable.getColumnName(column);
                // The volume column supplies bid quantity and ask price, the price column only the
                // ask price, and any other column quantity 0 with no price.
                if (columnName.equals(OrderColumn.COL_VOLUME.getDescription())) {
                    quantity = tradeRow.getBidQuantity();
                    price = tradeRow.getAskPrice();
                } else if (columnName.equals(OrderColumn.COL_PRICE.getDescription())) {
                    price = tradeRow.getAskPrice();
                }
                final OrderActionListener listener = tradeListener;
                tradeRow.toString();
                // tradeListener is this panel, so the order lands in submitOrder, which acts only
                // for combo and strategy legs.
                listener.submitOrder(leg, side, quantity, price);
            }
        }
    }

    /*
     * Submits an order for a click on a selected row of the contract table
     */
    void handleContractTableClick(final MouseEvent e) {
        // Same gating as the trade-table click, but only ContractMonitor rows with a feed submit,
        // and the price is always null.
        if (tradeListener != null) {
            final Point point = e.getPoint();
            final int row = contractTable.rowAtPoint(point);
            final int[] selectedRows = contractTable.getSelectedRows();
            boolean rowSelected = false;
            for (int i = 0; i < selectedRows.length; i++) {
                if (selectedRows[i] == row) {
                    rowSelected = true;
                }
            }
            if (rowSelected) {
                final BuySell side = e.getClickCount() == 1 ? BuySell.BS_BUY : BuySell.BS_SELL;
                int column;
                TreeNode2 node;
                synchronized (contractTable) {
                    column = contractTable.columnAtPoint(point);
                    node = (TreeNode2) ((FilteredTableModel) contractTable.getModel()).getElementAt(row);
                }
                if (node.getValue() instanceof ContractMonitor) {
                    final TradeViewerContract contract = (TradeViewerContract) node.getValue();
                    final Contract leg = contract.getFeed();
                    if (leg != null) {
                        int quantity = 0;
                        final String columnName = contractTable.getColumnName(column);
                        // Quantity comes from getRowIndex in the volume-threshold column and
                        // getSortColumn in the RFQ-threshold column, the fields addContract fills
                        // from tradeVolume and volAlert; other columns give 0.
                        if (columnName.equals(ContractColumn.COL_VOLUME_THRESHOLD.getDescription())) {
                            quantity = contract.getRowIndex();
                        } else if (columnName.equals(ContractColumn.COL_RFQ_THRESHOLD.getDescription())) {
                            quantity = contract.getSortColumn();
                        }
                        final OrderActionListener listener = tradeListener;
                        leg.getDisplayName();
                        listener.submitOrder(leg, side, quantity, null);
                    }
                }
            }
        }
    }

    /**
     * This class is instantiated as the preferences menu item listener
     */
    private class TradeViewerAddListener implements ActionListener {
        /**
         * Asks the context to prompt for a contract type.
         */
        public void actionPerformed(final ActionEvent e) {
            ContextHolder.getContext().promptContractType();
        }
    }

    /**
     * Table UI used by the contract table.
     */
    class DnDTableUI extends BasicTableUI {
        /**
         * Finds BasicTableUI's drag gesture recognizer by its class name string and re-adds it at
         * the end of the mouse and motion listener lists, so it is notified after the listeners
         * already installed; if no listener has that name nothing changes. The cast relies on the
         * recognizer also being a MouseMotionListener.
         */
        @Override
        protected void installListeners() {
            super.installListeners();
            MouseListener[] listeners = this.table.getMouseListeners();
            MouseListener dragGestureRecognizer = null;

            int i;
            for(i = 0; i < listeners.length; ++i) {
                if("javax.swing.plaf.basic.BasicTableUI$TableDragGestureRecognizer".equals(listeners[i].getClass().getName())) {
                    dragGestureRecognizer = listeners[i];
                    break;
                }
            }

            // re-register the drag recognizer so it runs after the other listeners
            if(dragGestureRecognizer != null) {
                this.table.removeMouseListener(dragGestureRecognizer);
                this.table.removeMouseMotionListener((MouseMotionListener)dragGestureRecognizer);
                this.table.addMouseListener(dragGestureRecognizer);
                this.table.addMouseMotionListener((MouseMotionListener)dragGestureRecognizer);
            }

        }
    }

    /**
     * One component is reused for every cell; only Boolean.TRUE ticks it, so null or non-Boolean
     * values show unticked, and unlike the editor it keeps its own colours on selected rows.
     */
    private class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

        public CheckBoxCellRenderer() {
            // The cast selects the JCheckBox(Icon) constructor, since a bare null would match both
            // the Icon and String constructors.
            super((Icon) null);
            this.setHorizontalAlignment(LEFT);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            setSelected(Boolean.TRUE.equals(value));
            return this;
        }
    }

    /**
     * Reports the check icon's width as the component width, so contains and the editor's click
     * test cover only the box at the cell's left edge rather than the whole cell.
     */
    private class BasicChecker extends JCheckBox {
        /**
         * The look-and-feel check box icon is tried first, then the menu check icon, then 16
         * pixels.
         */
        @Override
        public int getWidth() {
            // width of the check box icon
            Icon icon = UIManager.getIcon("CheckBox.icon");
            if (icon != null) {
                return icon.getIconWidth();
            } else {
                icon = UIManager.getIcon("CheckBoxMenuItem.checkIcon");
                if (icon != null) {
                    return icon.getIconWidth();
                }
            }
            return 16; // default icon width
        }

        @Override
        public boolean contains(int x, int y) {
            return x <= getWidth();
        }
    }

    /**
     * Editor for the subscription columns that starts editing only for a click on the box itself
     * and never changes the row selection.
     */
    private class CheckBoxCellEditor extends BasicChecker implements TableCellEditor {

        public Component getTableCellEditorComponent(final JTable table, final Object value,
                                                     final boolean isSelected, final int row, final int column) {
            setSelected(Boolean.TRUE.equals(value));
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            return this;
        }

        /**
         * Returns the tick as a Boolean, the type the renderer tests with Boolean.TRUE.equals.
         */
        public Object getCellEditorValue() {
            return Boolean.valueOf(isSelected());
        }

        /**
         * Example: a cell starting at x 300 with a 13-pixel icon gives w 17, so clicks from 300 to
         * 317 start editing; keyboard and other non-mouse events never do.
         */
        public boolean isCellEditable(final EventObject event) {
            if (event instanceof MouseEvent) {
                MouseEvent mouse = (MouseEvent) event;
                JTable table = (JTable) mouse.getSource();
                int row = table.rowAtPoint(mouse.getPoint());
                int col = table.columnAtPoint(mouse.getPoint());
                int x = mouse.getX();
                int xmax = table.getCellRect(row, col, true).x;
                int w = getWidth() + 4;
                // only clicks on the check box itself start editing
                return x >= xmax && x <= xmax + w;
            }
            return false;
        }

        /**
         * Returning false keeps a click on the box from selecting the row.
         */
        public boolean shouldSelectCell(final EventObject event) {
            return false;
        }

        /**
         * Always accepts the value, since a tick has no invalid state to reject.
         */
        public boolean stopCellEditing() {
            fireEditingStopped();
            return true;
        }

        public void cancelCellEditing() {
            fireEditingCanceled();
        }

        /**
         * Listeners go into the listenerList inherited from JComponent, so no separate list field
         * is needed.
         */
        public void addCellEditorListener(final CellEditorListener listener) {
            listenerList.add(CellEditorListener.class, listener);
        }

        public void removeCellEditorListener(final CellEditorListener listener) {
            listenerList.remove(CellEditorListener.class, listener);
        }

        protected void fireEditingStopped() {
            CellEditorListener[] listeners = listenerList.getListeners(CellEditorListener.class);
            ChangeEvent changeEvent = new ChangeEvent(this);
            for (CellEditorListener listener : listeners) {
                listener.editingStopped(changeEvent);
            }
        }

        protected void fireEditingCanceled() {
            CellEditorListener[] listeners = listenerList.getListeners(CellEditorListener.class);
            ChangeEvent changeEvent = new ChangeEvent(this);
            for (CellEditorListener listener : listeners) {
                listener.editingCanceled(changeEvent);
            }
        }
    }

    /**
     * Updates the enabled state of the menu bar items.
     */
    private class ButtonStateUpdater implements Runnable {
        /**
         * Counts, over the visible contract rows, how many monitors are subscribed and how many
         * are RFQ-enabled: each count starts at the row count and drops for each inactive or
         * disabled ContractMonitor, so rows of other types count as both. Example: 5 rows with 2
         * inactive and 1 disabled give 3 and 4, so Subscribe All, Unsubscibe All and both RFQ/RFX
         * items are enabled.
         */
        public void run() {
            // Before createMenuBar only popups exist, so there are no bar items to update.
            if (menuBar == null) {
                return;
            }
            int selectedTradeRows;
            selectedTradeRows = tradeTable.getSelectedRowCount();
            com.obvevex.ostp.swing.tree.TreeNode2 contractNode;

            int sc = contractTable.getSelectedRowCount();

            int subscribe = contractTable.getRowCount();
            int rfq = contractTable.getRowCount();

            for (int i = 0; i < contractTable.getRowCount(); i++) {
                contractNode = (com.obvevex.ostp.swing.tree.TreeNode2) ((com.obvevex.ostp.swing.tree.FilteredTableModel) contractTable.getModel()).getElementAt(i);
                if (contractNode.getValue() instanceof ContractMonitor) {
                    ContractMonitor monitor = (ContractMonitor) contractNode.getValue();
                    if (!monitor.isActive()) {
                        subscribe--;
                    }
                    if (!monitor.isEnabled()) {
                        rfq--;
                    }
                }
            }

            // menu items
            subscribeAllItem.setEnabled(subscribe < contractTable.getRowCount());
            unsubscribeAllItem.setEnabled(subscribe > 0);
            subscribeRfqAllItem.setEnabled(rfq < contractTable.getRowCount());
            unsubscribeRfqAllItem.setEnabled(rfq > 0);
            // The remove items follow the selection in each table.
            removeTradeItem.setEnabled(selectedTradeRows > 0);
            removeContractItem.setEnabled(sc > 0);
        }
    }

    /**
     * Prompts for a contract to add.
     */
    private class TradeViewerRefreshListener implements ActionListener {
        /**
         * Each click asks the context to prompt for a contract with no preset.
         */
        public void actionPerformed(final ActionEvent e) {
            ContextHolder.getContext().promptContract(null);
        }
    }

    /**
     * One stateless handler serves clicks, popup triggers, selection changes and action commands
     * for both tables and their menus; clicks and popups are routed by source component.
     */
    private class TradeViewerActionHandler implements MouseListener, ListSelectionListener, ActionListener {

        public void mouseClicked(MouseEvent e) {
            // Only left clicks submit orders; other buttons are handled on release.
            if (e.getButton() != MouseEvent.BUTTON1) {
                return;
            }
            if (e.getComponent() == tradeTable) {
                handleTradeTableClick(e);
            } else if (e.getComponent() == contractTable) {
                handleContractTableClick(e);
            }
        }

        public void mousePressed(MouseEvent e) {
        /* ignored */
        }

        public void mouseReleased(MouseEvent e) {
            // show popups on release
            if (e.getButton() == MouseEvent.BUTTON2 || e.getButton() == MouseEvent.BUTTON3) {
                // Popups open on release of the middle or right button and reflect the current
                // selection, which this handler does not change; several selected contracts get
                // the multi-selection menu.
                if (e.getComponent() == contractTable) {
                    JPopupMenu menu = (contractTable.getSelectedRowCount() > 1)
                            ? createMultiSelectionPopupMenu()
                            : createContractPopupMenu(getSelectedContractNode());
                    menu.show(contractTable, e.getX(), e.getY());
                } else if (e.getComponent() == tradeTable) {
                    // The trade popup receives the lowest selected trade's node, or null when none
                    // is selected.
                    int row = tradeTable.getSelectedRow();
                    TreeNode2 node = (row >= 0)
                            ? (TreeNode2) ((FilteredTableModel) tradeTable.getModel()).getElementAt(row)
                            : null;
                    createTradePopupMenu(node).show(tradeTable, e.getX(), e.getY());
                }
            }
        }

        public void mouseEntered(MouseEvent e) {
        /* ignored */
        }

        public void mouseExited(MouseEvent e) {
        /* ignored */
        }

        public void valueChanged(final ListSelectionEvent e) {
            // Adjusting events during a drag are skipped, so menu states are recomputed once per
            // finished selection change.
            if (!e.getValueIsAdjusting()) {
                refreshTables();
            }
        }

        public void actionPerformed(final ActionEvent e) {
            final String command = e.getActionCommand();

            if ("Remove Contract(s)".equals(command)) {
                removeContracts(contractTable.getSelectedValues());
            } else if ("Remove All Contracts".equals(command)) {
                removeContracts(contractTable.getAllValues());
            } else if ("Subscribe All Contracts".equals(command)) {
                // The bulk calls map to commands as enableAll for Subscribe, refreshAll for
                // Unsubscibe, disableAll for Subscribe RFQ/RFX and unsubscribeAll for Unsubscibe
                // RFQ/RFX, applied to getActiveItems here and to the selection below.
                contractMonitor.enableAll(contractMonitor.getActiveItems(), true);
            } else if ("Unsubscibe All Contracts".equals(command)) {
                contractMonitor.refreshAll(contractMonitor.getActiveItems(), true);
            } else if ("Subscribe RFQ/RFX All Contracts".equals(command)) {
                contractMonitor.disableAll(contractMonitor.getActiveItems(), true);
            } else if ("Unsubscibe RFQ/RFX All Contracts".equals(command)) {
                contractMonitor.unsubscribeAll(contractMonitor.getActiveItems(), true);
            } else if ("Subscribe Selected".equals(command)) {
                contractMonitor.enableAll(getSelectedMonitors(), true);
            } else if ("Unsubscibe Selected".equals(command)) {
                contractMonitor.refreshAll(getSelectedMonitors(), true);
            } else if ("Subscribe RFQ/RFX Selected".equals(command)) {
                contractMonitor.disableAll(getSelectedMonitors(), true);
            } else if ("Unsubscibe RFQ/RFX Selected".equals(command)) {
                contractMonitor.unsubscribeAll(getSelectedMonitors(), true);
            } else if ("Set Thresholds".equals(command)) {
                // A null result from the dialog leaves the selected monitors unchanged; otherwise
                // the three fields receive tradeVolume, rfqVolume and volAlert, and refresh
                // repaints the table.
                final ThresholdsInfo info = ContextHolder.getContext().edit(TradeViewerPanel.this, null);
                if (info != null) {
                    for (TradeViewerContract item : getSelectedMonitors()) {
                        item.setRowIndex(info.getTradeVolume());
                        item.setPrecision(info.getRfqVolume());
                        item.setSortColumn(info.getVolAlert());
                    }
                    refresh();
                }
            } else if ("Remove Trade(s)".equals(command)) {
                // The view indexes are copied before clearSelection, which would otherwise leave
                // nothing to read.
                final int[] selectedTrades = tradeTable.getSelectedRows();
                tradeTable.clearSelection();
                // The view rows are mapped to their trades through the table model first, and the
                // trades are then removed from the list.
                final List<Object> removedTrades = new ArrayList<Object>();
                for (int i = selectedTrades.length - 1; i >= 0; i--) {
                    removedTrades.add(((FilteredTableModel) tradeTable.getModel()).getElementAt(selectedTrades[i]));
                }
                // removeAll matches by node equality, so the backwards loop order has no effect on
                // the result.
                tradeList.removeAll(removedTrades);
            } else if ("Remove All Trades".equals(command)) {
                tradeList.clear();
            } else if ("Export Trades To HTML".equals(command)) {
                // Exports run only when the table shows rows; exportCsv receives tradeList itself
                // rather than the visible rows.
                if (tradeTable.getRowCount() > 0) {
                    new TradeExporter(TradeViewerPanel.this).startPrint();
                }
            } else if ("Export Trades To CSV".equals(command)) {
                if (tradeTable.getRowCount() > 0) {
                    new TradeExporter(TradeViewerPanel.this).exportCsv(tradeList);
                }
            } else if ("Clear Contract Filters".equals(command)) {
                contractTable.resetFilters();
                // After the filters reset, column 0 is selected again.
                contractTable.setColumnSelectionInterval(0, 0);
            } else if ("Clear Trade Filters".equals(command)) {
                tradeTable.resetFilters();
                tradeTable.setColumnSelectionInterval(0, 0);
            } else if ("Maximise Screen Space".equals(command)) {
                // The settings panel receives the inverse of the current display flag, hiding a
                // shown bar and showing a hidden one.
                tableSettingsHelper.setMenuBarSelected(!settings.isDisplayMenuBar());
            } else if ("Set Default".equals(command)) {
                // The dialog opens on the current defaults; a null result keeps them.
                final ThresholdsInfo info = ContextHolder.getContext().edit(TradeViewerPanel.this, thresholds);
                thresholds = info != null ? info : thresholds;
            } else if ("Add Contract (Other Vol)".equals(command)) {
                // tradeListener is this panel, so this switches on threshold prompting for the
                // next contracts handed over.
                tradeListener.setActive(true);
            }
        }
    }

    /**
     * Applies a font to both tables.
     */
    private class TableFontUpdater implements Runnable {

        private final FixedLeadingMetrics fontMetrics;

        public TableFontUpdater(final FixedLeadingMetrics fontMetrics) {

            this.fontMetrics = fontMetrics;
        }

        /**
         * Row height comes from the fixed-leading metrics so rows fit the new font; the settings
         * panel gets the same font.
         */
        public void run() {
            tradeTable.setRowHeight(fontMetrics.getHeight());
            tradeTable.setFont(fontMetrics.getFont());
            contractTable.setRowHeight(fontMetrics.getHeight());
            contractTable.setFont(fontMetrics.getFont());
            tableSettingsHelper.setFont(fontMetrics.getFont());
        }

    }

}
