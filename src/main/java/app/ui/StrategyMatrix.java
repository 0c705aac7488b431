/*
 * Scroll pane showing a grid of strategy contracts: a main table of price columns and a row header
 * table of labels, both on one StrategyTableModel and one selection model. Subclasses fill the
 * matrix array and labels through abstract hooks, which the constructor calls in a fixed order;
 * callers then call activate to load contracts and redraw. Market events only poke a refresh
 * timer. Clicks go through MatrixMouseListener, the click filter and MouseClickAction. Subscribing
 * and unsubscribing run as background tasks over every non-null cell.
 */
package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.ClickFilter;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPopupMenu;
import com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel2;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.BuyAction;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.FullDetailsAction;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.SellAction;
import com.obvevex.ostp.frontend.ViewInDictionaryAction;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class StrategyMatrix extends JScrollPane implements Countable, DataSource2,
        ContractMarketListener, ContractSourceHolder {
    private static final long serialVersionUID = 638498968238509846L;
    protected String[] rowLabels;
    protected String[] columnLabels;
    protected JTable table;
    protected JTable rowHeaderTable;
    private JViewport rowHeaderViewport;
    protected StrategyTableModel tableModel;
    protected VisibleColumnModel columnModel;
    private TableColumnModel headerColumnModel;
    protected BaseCellRenderer cellRenderer;
    /**
     * Contracts by row and contract index; null cells hold no contract. Each contract has four
     * model columns after the label column, which MouseClickAction and getSelectedContract rely
     * on.
     */
    protected ContractStrategy[][] matrix;
    protected static final CellValue BLANK_VALUE = new CellValue("", Color.black, Color.lightGray);
    final CellValue valueCell = new CellValue("", Color.black, Color.lightGray);
    final DashedBorder borders = new DashedBorder(Color.DARK_GRAY, 2, false, null, true, false,
            false, false, 0);
    /**
     * Changed only through setHideVolume; it picks the divisor in getSelectedContract.
     */
    boolean volumeHidden;
    /** True once the contracts are loaded; until then the cells show no prices. */
    volatile boolean populated;
    protected StaticDataService contractSource;
    protected ExchangeInfo exchangeInfo;
    protected final String exchangeName;
    protected SLCInstrumentInfo instrument;
    protected char assetType;
    protected String[] maturities;
    /**
     * Set by SubscribeTask and UnsubscribeTask when their loop over the cells finishes.
     */
    protected boolean subscribed = false;
    protected int maxSize;
    protected final MarketWatchPanel2 panel;
    InstrumentViewerPanel2 viewer;
    final JPopupMenu popupMenu = new JPopupMenu();
    private JMenuItem buyItem;
    private JMenuItem sellItem;
    private JMenuItem contractDetailsItem;
    private JMenuItem fullDetailsItem;
    /**
     * Item last taken from findMenuItem; refreshDictionaryItem removes it before adding a new one.
     */
    private JMenuItem dictionaryItem;
    private JMenuItem rfqItem;
    private JMenuItem rfxItem;
    private JMenuItem viewInDictionaryItem;
    /**
     * Together with rowHeightOffset, lets setRowHeight undo the last offset before applying a new
     * one; applyFont also receives the offset.
     */
    private boolean offsetApplied;
    private int rowHeightOffset;
    /**
     * Shared with MatrixMouseListener, which schedules each released click through it.
     */
    final ClickFilter clickFilter = new ClickFilter();
    protected static final Logger log = LoggerFactory.getLogger(StrategyMatrix.class);
    /**
     * Started in the constructor on the main table with the configured refresh interval; market
     * events call refresh on it rather than firing table events themselves.
     */
    private final RefreshTimer refreshTimer;

    public StrategyMatrix(StaticDataService staticData, ExchangeInfo exchange,
            SLCInstrumentInfo instrument, char assetType, String[] maturityFilter, int matrixIndex,
            boolean hideVolume, MarketWatchPanel2 panel,
            InstrumentViewerPanel2 viewer) {
        UserSettings.getInstance();
        this.contractSource = staticData;
        this.exchangeInfo = exchange;
        this.exchangeName = exchange == null ? null : exchange.getExchange();
        this.instrument = instrument;
        this.assetType = assetType;
        this.maturities = maturityFilter;
        this.maxSize = matrixIndex;
        this.panel = panel;
        this.viewer = viewer;
        log.info("Initialising strategy view matrix");
        // allocate runs before the table model and columns exist, so subclasses must set up their
        // cells here without touching the tables.
        allocate();
        log.info("Finished initialising strategy view matrix");
        this.tableModel = new StrategyTableModel(this);
        this.cellRenderer = new BaseCellRenderer();
        this.columnModel = new MatrixVisibleColumnModel(this);
        this.headerColumnModel = new StrategyColumnModel(this);
        // A JTable given a column model does not create columns itself, hence the explicit
        // createDefaultColumnsFromModel calls below.
        this.table = new MatrixTable(this, this.tableModel, this.columnModel);
        this.table.setName("MARKET_WATCH_MATRIX_TABLE");
        this.refreshTimer = new RefreshTimer(this.table,
                UserSettings.getInstance().MARKET_WATCH_REFRESH_MILLIS, false);
        this.refreshTimer.start();

        initLabels();

        // Columns are created here through MatrixVisibleColumnModel, which drops model column 0,
        // so the labels must be ready first.
        this.table.createDefaultColumnsFromModel();

        // Runs once the visible columns exist, so it sees model column 0 already dropped.
        buildHeaders();

        // Same model, but StrategyColumnModel keeps only column 0, so this table shows just the
        // row labels.
        this.rowHeaderTable = new RowHeaderTable(this, this.tableModel, this.headerColumnModel);

        this.rowHeaderTable.createDefaultColumnsFromModel();

        // Label cells use the column's header renderer, so rows look like headers; getColumn finds
        // the column by identifier "" and throws IllegalArgumentException if none matches.
        this.rowHeaderTable.getColumn("").setCellRenderer(this.rowHeaderTable.getColumn("")
                .getHeaderRenderer());

        // Sharing one selection model keeps the two tables on the same row, and the sync listener
        // added next hears selections from either table.
        this.table.setSelectionModel(this.rowHeaderTable.getSelectionModel());
        this.table.getSelectionModel().addListSelectionListener(
                new SelectionSyncListener2(this, panel));

        this.rowHeaderTable.setBackground(Color.lightGray);

        this.rowHeaderTable.setColumnSelectionAllowed(false);
        this.rowHeaderTable.setRowSelectionAllowed(false);
        this.rowHeaderTable.setCellSelectionEnabled(false);

        // One cell at a time, which getSelectedContract relies on to name a single contract.
        this.table.setCellSelectionEnabled(true);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        this.rowHeaderViewport = new RowHeaderViewport(this);
        this.rowHeaderViewport.setView(this.rowHeaderTable);

        // AUTO_RESIZE_OFF lets the matrix scroll sideways instead of squeezing
        // columns.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.rowHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        this.table.addMouseListener(new MatrixMouseListener(this, panel));

        setViewportView(this.table);
        setRowHeader(this.rowHeaderViewport);

        // Buy, sell, full details, contract details and dictionary shortcuts on the main table all
        // take this matrix in each of their roles.
        ContextHolder
                .getContext()
                .getFrameFactory()
                .bindShortcuts(
                        this.table,
                        new KeyboardAction[] {
                                new BuyAction(this, this, this),
                                new SellAction(this, this, this),
                                new FullDetailsAction(this, this, this),
                                new ContractDetailsAction(this, this),
                                new ViewInDictionaryAction(this,
                                        null) });

        // Created after setViewportView, so the listener captures the main table's viewport.
        this.rowHeaderViewport.addChangeListener(new ViewportSyncListener(this));

        this.rowHeaderViewport.setAutoscrolls(false);

        // volumeHidden starts false, so only a true value changes anything.
        if (hideVolume) {
            setHideVolume(hideVolume);
        }

        this.fullDetailsItem = ContextHolder
                .getContext()
                .getFrameFactory()
                .createMenuItem(
                        new FullDetailsAction(this, this, this));
        this.contractDetailsItem = ContextHolder.getContext().getFrameFactory()
                .createMenuItem(new ContractDetailsAction(this, this));
        this.viewInDictionaryItem = ContextHolder.getContext().getFrameFactory()
                .createMenuItem(new ViewInDictionaryAction(this, null));

        JMenuItem priceAlertItem = new JMenuItem("Price Alert Viewer");
        priceAlertItem.addActionListener(new PriceAlertAction(this, panel));

        this.rfqItem = new JMenuItem("RFQ");
        // No cell is selected yet, so this item and the RFX item start disabled;
        // setMenuItemsEnabled resets them on each right click.
        this.rfqItem.setEnabled(getSelectedContract() != null);
        this.rfqItem.addActionListener(new RfqAction(this));

        this.rfxItem = new JMenuItem("RFX");
        boolean validExchange = RfqPanel.isValidExchange(this.exchangeName);

        this.rfxItem.setEnabled((validExchange) && (getSelectedContract() != null));
        this.rfxItem.addActionListener(new RfxAction(this));

        this.buyItem = ContextHolder
                .getContext()
                .getFrameFactory()
                .createMenuItem(
                        new BuyAction(this, this, this));
        this.sellItem = ContextHolder
                .getContext()
                .getFrameFactory()
                .createMenuItem(
                        new SellAction(this, this, this));

        this.popupMenu.add(this.fullDetailsItem);
        this.popupMenu.add(this.rfqItem);
        // The RFX item joins the menu only when valid RFX exchanges are configured, and the price
        // alert item only when alerts are enabled.
        if (Values.isNotEmpty(UserSettings.getInstance().RFX_VALID_EXCHANGES)) {
            this.popupMenu.add(this.rfxItem);
        }
        this.popupMenu.add(this.buyItem);
        this.popupMenu.add(this.sellItem);
        this.popupMenu.add(this.contractDetailsItem);
        this.popupMenu.add(this.viewInDictionaryItem);
        if (UserSettings.getInstance().PRICE_ALERTS_ENABLED) {
            this.popupMenu.add(priceAlertItem);
        }
        // The maximise item ends the built menu; refreshDictionaryItem later appends its item
        // after it.
        this.popupMenu.add(InstrumentViewerPopupMenu.createMaximiseItem(panel));
        this.popupMenu.pack();
    }

    /**
     * Looks up a menu item for the selected contract, which may be null, and swaps it in at the
     * end of the popup; when none is found, the previous item stays.
     */
    public final void refreshDictionaryItem() {
        ContractStrategy selectedContract = getSelectedContract();
        JMenuItem viewInDictionary = ContextHolder.getContext().findMenuItem(
                selectedContract);
        if (viewInDictionary != null) {
            if (this.dictionaryItem != null) {
                this.popupMenu.remove(this.dictionaryItem);
            }
            this.dictionaryItem = viewInDictionary;
            this.popupMenu.add(this.dictionaryItem);
        }
    }

    /**
     * All seven items take the same flag; MouseClickAction passes whether a contract is selected.
     */
    public final void setMenuItemsEnabled(boolean enabled) {
        this.buyItem.setEnabled(enabled);
        this.sellItem.setEnabled(enabled);
        this.contractDetailsItem.setEnabled(enabled);
        this.viewInDictionaryItem.setEnabled(enabled);
        this.fullDetailsItem.setEnabled(enabled);
        this.rfxItem.setEnabled(enabled);
        this.rfqItem.setEnabled(enabled);
    }

    public final String getTitle() {
        return this.panel.getTabTitle(this.viewer);
    }

    public final boolean isSubscribed() {
        return this.subscribed;
    }

    public void subscribe() {
        new SubscribeTask(this).start();
    }

    public void unsubscribe() {
        new UnsubscribeTask(this).start();
    }

    /**
     * The selected column is a view index, and the view has no label column, so it counts from the
     * first price column. View column 5 gives contract 1 with volume shown and contract 2 with
     * volume hidden. Either index at -1 gives null.
     */
    final ContractStrategy getSelectedContract() {
        ContractStrategy result = null;

        int selectedRow = this.table.getSelectedRow();
        int selectedColumn = this.table.getSelectedColumn();

        if ((selectedRow >= 0) && (selectedColumn >= 0)) {
            // Each contract spans four columns, or two when the volume columns are hidden.
            if (!this.volumeHidden) {
                result = this.matrix[selectedRow][(selectedColumn / 4)];
            } else {
                result = this.matrix[selectedRow][(selectedColumn / 2)];
            }
        }
        return result;
    }

    /**
     * Connection status changes are handled like market changes, with a refresh.
     */
    @Override
    public void exchangeConnectionStatusChanged(EventObject ev) {
        contractMarketInfoChanged(ev);
    }

    @Override
    public void contractMarketInfoChanged(EventObject ev) {
        this.refreshTimer.refresh();
    }

    /**
     * Applies the font and offset to both tables, fits the columns, then sizes the row header
     * viewport to the header table's new preferred size.
     */
    public final void applyFont(Font font, boolean adjust) {
        AppUtils.applyFont(this.table, font, adjust, this.rowHeightOffset);
        AppUtils.sizeColumnToFit(this.table, 10, true);
        AppUtils.applyFont(this.rowHeaderTable, font, adjust, this.rowHeightOffset);
        AppUtils.sizeColumnToFit(this.rowHeaderTable, 10, true);
        this.rowHeaderViewport.setPreferredSize(this.rowHeaderTable.getPreferredSize());
        // Setting null first means both calls fire a rowHeader property change, which setting the
        // same viewport again alone would not.
        setRowHeader(null);
        setRowHeader(this.rowHeaderViewport);
    }

    public final void setHideVolume(boolean hide) {
        // A call with the current value does nothing.
        if (this.volumeHidden != hide) {
            this.volumeHidden = hide;

            List columnsToRemove = new ArrayList();
            // getAllColumnCount and getAllColumnAt include hidden columns, so hiding and showing
            // find the same set: every column whose header text contains "Vol". Matches are
            // collected before any visibility changes.
            for (int i = 0; i < this.columnModel.getAllColumnCount(); i++) {
                TableColumn col = this.columnModel.getAllColumnAt(i);
                if (col.getHeaderValue().toString().contains("Vol")) {
                    columnsToRemove.add(col);
                }
            }
            for (Iterator iter = columnsToRemove.iterator(); iter.hasNext();) {
                TableColumn col = (TableColumn) iter.next();
                this.columnModel.setColumnVisible(col, !hide);
            }

            this.table.repaint();
        }
    }

    public final JTable getMatrixTable() {
        return this.table;
    }

    /**
     * Called from this class's constructor, before the table model exists and before subclass
     * field initializers have run.
     */
    protected abstract void allocate();

    /**
     * Called before any columns are created.
     */
    protected abstract void initLabels();

    protected abstract void loadContracts();

    /**
     * Loads the contracts of the cells once the matrix is built (so that subclass fields are set),
     * then hands them over to loadAsync.
     */
    public final void activate() {
        loadContracts();
        loadAsync();
    }

    /**
     * Marks the matrix populated and redraws it. Subclasses that subscribe their contracts first
     * do so on a background task and mark it populated when done.
     */
    public void loadAsync() {
        // Set before the data-changed event so redrawn cells see it.
        this.populated = true;
        refreshData();
    }

    public void refreshData() {
        this.tableModel.fireTableDataChanged();
    }

    protected abstract void buildHeaders();

    /**
     * Adds offset to the current row height, taking off the previous offset after the first call.
     * Height 16 with offset 4 gives 20; then offset 2 gives 20 + 2 - 4 = 18. Both tables get the
     * result; before the table exists it does nothing.
     */
    public final void setRowHeight(int offset) {
        if (this.table != null) {
            int height = this.table.getRowHeight();
            height += offset;
            if (this.offsetApplied) {
                height -= this.rowHeightOffset;
            } else {
                this.offsetApplied = true;
            }
            this.rowHeightOffset = offset;
            this.table.setRowHeight(height);
            this.rowHeaderTable.setRowHeight(height);
        }
    }

    /**
     * Returns the selected cell's contract, or null; MouseClickAction uses it to decide whether
     * menu items are enabled.
     */
    @Override
    public final Contract getContractSource() {
        return getSelectedContract();
    }

    @Override
    public final ClearingExchange getDataSource() {
        return this.viewer.getAccount();
    }

    public final boolean matchesContract(Contract contract) {
        // True only when the contract's leg name equals this matrix's exchange name, its
        // instrument code equals ours, and its strategy type is calendar for a CalendarSpreadTable
        // or carry for any other subclass; a null contract, exchange or instrument gives false.
        boolean result = (contract != null)
                && (this.exchangeInfo != null)
                && (this.instrument != null)
                && (Values.equalsNullSafe(this.exchangeName, contract.getLegName()))
                && (Values.equalsNullSafe(this.instrument.getInstrumentCode(), contract
                        .getContractInfo().getInstrumentCode()))
                && (Values.equalsNullSafe(
                        (this instanceof CalendarSpreadTable) ? TradeType.TT_CALENDAR
                                : TradeType.TT_CARRY, contract.getStrategyType()));

        return result;
    }

    public final void subscribeContract(Contract contract) {
        // The contract's tree node is marked loading only while the listener is added.
        contract.getTreeNode().setLoading(true);
        contract.addDepthListener(this);
        contract.getTreeNode().setLoading(false);
        log.warn("Contract : " + contract.getGlContract() + " newly subscribed.");
    }

    public abstract boolean addContract(ContractStrategy cell);

    public final RefreshTimer getRefreshTimer() {
        return this.refreshTimer;
    }

    @Override
    public final int count() {
        // The count is the panel's menu setting, the same value MouseClickAction sends as the
        // quantity when the menu is enabled.
        return this.panel.getMenuSetting();
    }
}
