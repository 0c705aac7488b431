/*
 * Builds the Swing view for one post-trade allocation of one or more orders. The constructor
 * gathers the orders' legs and fills and hands the fills to an allocation worker. It then lays out
 * a coloured summary label, the fills table beside a per-fill account grid, and below them lot
 * totals and per-account summaries, plus a true-average row when the user setting enables it.
 * Because several tables share account columns, the adjustment and column-model callbacks keep
 * their horizontal scroll positions and column widths in step. Cell, focus and summary changes are
 * re-fired to the listeners registered on this panel.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.Contract;
import app.ui.ContractPrice;
import app.ui.ContractSelectorPanel;
import app.ui.ContractUtil;
import app.ui.ClearingExchange;
import app.ui.FillView;
import app.ui.FontChooser;
import app.ui.FontManager;
import app.ui.Fonts;
import app.ui.LegRow;
import app.ui.OrderNode;
import app.ui.Config;
import app.ui.TraderApp;
import app.ui.AccountCellList;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.admin.ValueComparator;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.settings.allocationprofile.AllocProfile;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel instance per allocation.
 * Contains JTables inside JScrollPanes on a JPanel
 *
 * allocTable			:	shows the linked fills per allocation, displayed left of accountsTable
 * lotsTable			:	shows the amount lots allocated per allocation, displayed next to summaryTable
 * summaryTable			:	shows the amount of lots allocated per account, combined with accountsTable
 * accountsTable		:	shows the fills as individual allocations
 */
public final class AllocationPanel extends JPanel
        implements ActionListener, AdjustmentListener, FocusListener,
        TableColumnModelListener, TableModelListener {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -3881699434468386845L;
    /**
     * Static contract of the first leg, looked up once in the constructor and used to format the
     * average price in the summary label.
     */
    private final Contract contractInfo;

    /**
     * Fills of this allocation, one row per fill; its vertical scroll position follows the
     * accounts grid, which has the only visible vertical scrollbar.
     */
    final JTable allocTable = new JTable();
    /**
     * Per-fill account grid whose columns are the accounts; its model is built over the same fill
     * list as allocTable, so the rows line up.
     */
    final JTable accountsTable = new JTable();
    /**
     * Single-row table holding the allocation's average price and its total lots in column 1 of
     * row 0.
     */
    private final JTable lotsTable = new JTable();
    private final JTable trueAverageLotsTable = new JTable();
    final JTable summaryTable = new JTable();
    /**
     * Only given a model, and only shown, when the true-average setting is on; otherwise it keeps
     * the default JTable model and resize mode.
     */
    final JTable trueAverageAccountsTable = new JTable();
    private JLabel summaryLabel;

    /**
     * Viewer that owns this panel; it tells whether the allocation is already stored or is being
     * amended, and it supplies the first allocation's legs for later indexes.
     */
    AllocationViewer parentWindow;
    private SummaryTableModel lotsModel;
    private SummaryTableModel trueAverageModel;
    private JScrollPane allocScrollPane;
    private JScrollPane accountsScrollPane;
    private JScrollPane lotsScrollPane;
    private JScrollPane summaryScrollPane;
    private JScrollPane trueAverageAccountsScrollPane;
    private JPanel topPanel;
    private JPanel sidePanel;
    private JPanel trueAveragePanel;
    private BorderLayout layout;
    private String sideName;

    /**
     * One entry per order node, in the same order as allocations and legs.
     */
    private OrderInfo[] orders;
    private FillView[] fills;
    int allocIndex;
    /**
     * Worker returned by AllocationWorkerFactory for this allocation index; its fill list backs
     * allocTable, accountsTable and the lot totals.
     */
    AllocationBase fillManager;
    /**
     * Receives every ActionEvent that fireEvent re-fires, in the order the listeners were added.
     */
    private final ArrayList actionListeners = new ArrayList();
    AccountCellList accountCells;
    /**
     * For allocation index 0 these are this panel's own legs; for later indexes they are the first
     * allocation's legs taken from the viewer.
     */
    private LegInfo[] originalLegs;
    private LegInfo[] legs;
    /**
     * One LegRow per order node, taken from that node's leg at allocIndex + 1.
     */
    private LegRow[] allocations;
    private JScrollPane trueAverageLotsScrollPane;
    private UserSettings settings;
    private JPanel accountsPanel;
    private JScrollPane headerScrollPane;

    /**
     * Construction order matters. accountsPanel must exist before setupHeaderPanel adds the header
     * to it. The header cells must exist before setupSummaryTable fills them when amending.
     * sidePanel must exist before setupSummaryTable adds the summary pane to it. Throws
     * AllocationException when no worker can be made or when a stored account cannot be found.
     */
    public AllocationPanel(AllocationViewer window, int allocIndex, OrderNode[] nodes) throws AllocationException {

        String[] value = {"",
                "Tintinabulations",
                "TEST 2",
                "TEST 3",
                "TEST 4",
                "TESTACCOUNT1"};
        Vector accountVector = new Vector<String>(Arrays.asList(value));
        parentWindow = window;
        settings = UserSettings.getInstance();
        this.allocIndex = allocIndex;

        allocations = new LegRow[nodes.length];

        for (int i = 0; i < nodes.length; i++) {
            // Leg indexes on OrderNode are offset by one from allocIndex, so allocation 0 reads
            // leg 1.
            allocations[i] = nodes[i].getLeg(allocIndex + 1);
        }

        this.originalLegs = new LegInfo[this.allocations.length];
        this.legs = new LegInfo[this.allocations.length];

        for (int i = 0; i < this.allocations.length; i++) {
            legs[i] = this.allocations[i].getLeg();

            if (this.allocIndex == 0)
                this.originalLegs[i] = this.allocations[i].getLeg();
        }

        // Replaces the array created above, so for later allocations originalLegs always points at
        // the viewer's first allocation legs.
        if (allocIndex > 0) {
            this.originalLegs = this.parentWindow.getLegs()[0].legs;
        }

        this.orders = new OrderInfo[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            orders[i] = nodes[i].getOrderInfo();
        }

        // The side, contract and colour of the whole panel are taken from the first leg only.
        sideName = legs[0].getLegBuySell().getCapitalisedName();

        TraderApp appContext = TraderApp.getInstance();
        contractInfo = appContext.getStaticDataService().getContract(legs[0].glContract);

        layout = new BorderLayout();
        super.setLayout(layout);


        // Instantiate the correct allocation manager. If no worker can be made, the
        // AllocationException ends construction and the viewer's caller shows its message.
        fillManager = AllocationWorkerFactory.createWorker(allocIndex, parentWindow);

        Double avePrice;

        // Uses the first order's limit price when it has one, and otherwise the first allocation's
        // average fill price.
        if (ContractPrice.isNullPrice(orders[0].getLimitPriceDouble()))
            avePrice = allocations[0].getAvgFillPrice();
        else
            avePrice = orders[0].getLimitPriceDouble();

        // Need to get the fills...
        // first it's the fills for the allocation's order
        // need to put in one fills array
        List<FillView> fillList = new ArrayList<FillView>();
        // Fills are collected per allocation, filtered by that allocation's order label and
        // contract, and concatenated in allocation order before they reach the worker.
        Arrays.stream(allocations).forEach(allocation -> {
            List<FillView> fillsAllocation =
                    TraderApp.getActiveGateway().getPrimaryQuote().filterByContract(allocation.getOrder().getLabel(),allocation.getGLContract());
            fillList.addAll(fillsAllocation);
        });
        fills = new FillView[fillList.size()];
        fills = fillList.toArray(fills);
        fillManager.setFills(fills);

        StringBuffer summaryText = new StringBuffer();
        // A single order shows side, lots, symbol, description, name and "@ price"; several orders
        // get a "Multi Alloc : " prefix and leave out the lots and the price.
        if (this.orders.length == 1) {
            summaryText.append(sideName);
            summaryText.append(' ');
            summaryText.append(legs[0].legLots);
            summaryText.append(' ');
            summaryText.append(this.allocations[0].getSymbol());
            summaryText.append(' ');
            final String allocDescription = this.allocations[0].getDescription();
            // Settlement descriptions are normalised before display; any other description is
            // shown as is.
            if (ContractUtil.isSettlement(allocDescription))
                summaryText.append(ContractUtil.normaliseSettlement(allocDescription));
            else
                summaryText.append(allocDescription);
            summaryText.append(", ");
            summaryText.append(this.allocations[0].getName());
            summaryText.append(" @ ");
            summaryText.append(Config.getPriceConverter().formatDouble(contractInfo, avePrice));
        } else {
            summaryText.append("Multi Alloc : ");
            summaryText.append(sideName);
            summaryText.append(' ');
            summaryText.append(this.allocations[0].getSymbol());
            summaryText.append(' ');
            final String allocDescription = this.allocations[0].getDescription();
            if (ContractUtil.isSettlement(allocDescription))
                summaryText.append(ContractUtil.normaliseSettlement(allocDescription));
            else
                summaryText.append(allocDescription);
            summaryText.append(", ");
            summaryText.append(this.allocations[0].getName());
        }

        this.summaryLabel = new JLabel(summaryText.toString());
        this.summaryLabel.setHorizontalAlignment(JLabel.CENTER);
        // Buy is shown white on blue; every other side is shown white on red. setOpaque below is
        // needed for a JLabel to paint its background colour.
        if (legs[0].getLegBuySell() == BuySell.BS_BUY) {
            this.summaryLabel.setBackground(Color.blue);
            this.summaryLabel.setForeground(Color.white);
        } else {
            this.summaryLabel.setBackground(Color.red);
            this.summaryLabel.setForeground(Color.white);
        }

        this.summaryLabel.setFont(Fonts.labelBold16);
        this.summaryLabel.setOpaque(true);

        super.add(summaryLabel, BorderLayout.NORTH);

        /* Linked fills on allocTable, displayed left of accountsTable */
        topPanel = new JPanel(new BorderLayout());

        FontChooser fontSettings = appContext.getAllocationFontSettings();

        // The column widths set next assume the model has at least three columns.
        allocTable.setModel(new AllocationTableModel(this, fillManager.getFillList()));
        allocTable.getTableHeader().setResizingAllowed(false);
        allocTable.getTableHeader().setReorderingAllowed(false);
        allocTable.setCellSelectionEnabled(false);
        allocTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        allocTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        allocTable.getColumnModel().getColumn(2).setPreferredWidth(50);

        // Neither scrollbar is shown; the vertical position is driven from the accounts grid in
        // adjustmentValueChanged.
        allocScrollPane = new JScrollPane(allocTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        allocScrollPane.setPreferredSize(new Dimension(200, Short.MAX_VALUE));

        topPanel.add(allocScrollPane, BorderLayout.WEST);

        // Only new allocations get the resize listener, which sizes the account header cells to
        // the height of this table's header.
        if (!parentWindow.isAllocated()) {
            // attach a component resize listener to match the heights of the header component
            // and the allocation header component
            allocTable.getTableHeader().addComponentListener(new HeaderResizeListener(this));
        }

        FontManager.install(allocTable, fontSettings);

        // when not editable, the headers of this JTable are replaced by dynamically created
        // ContractSelectorPanels, matched (in order) to its columns

        // --------------- accountTable dynamic columns ----------------

        int numColumns = 15; // default number of account columns
        // The default is 15 account columns; a stored allocation uses its own account count
        // instead. setupSummaryTable and the true-average block use the same rule, so all account
        // tables get matching column counts, which columnMarginChanged relies on.
        if (parentWindow.isAllocated()
                && getAllocation(0).getAllocation() != null
                && getAllocation(0).getAllocation().accounts != null)
            numColumns = getAllocation(0).getAllocation().accounts.length;

        accountsTable.setModel(new AllocationEditModel(this, fillManager.getFillList(), numColumns));
        accountsTable.setCellSelectionEnabled(false);
        accountsTable.setRowSelectionAllowed(false);
        accountsTable.setColumnSelectionAllowed(false);
        //disable auto resize - according to content
        accountsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        //Create new panel for holding the account header and the accounts table
        accountsPanel = new JPanel(new BorderLayout());
        // Must run after the accounts model is set, because it creates one header cell per
        // accounts column.
        setupHeaderPanel();

        accountsScrollPane = new JScrollPane(accountsTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Vertical movement of the accounts grid is copied to allocTable in
        // adjustmentValueChanged.
        accountsScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
        accountsScrollPane.setPreferredSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        accountsPanel.add(accountsScrollPane, BorderLayout.CENTER);
        topPanel.add(accountsPanel, BorderLayout.CENTER);
        this.add(topPanel, BorderLayout.CENTER);

        FontManager.install(accountsTable, fontSettings);

        /* Amount of lots displayed per allocation beside summaryTable*/
        sidePanel = new JPanel(new BorderLayout());
        lotsTable.setModel(new SummaryTableModel(this));
        lotsModel = (SummaryTableModel) this.lotsTable.getModel();

        lotsTable.getColumnModel().getColumn(0).setCellRenderer(new HighlightStringRenderer());

        lotsTable.setTableHeader(null); // turn off table header
        lotsTable.setColumnSelectionAllowed(false);
        lotsTable.setCellSelectionEnabled(false);
        lotsTable.getColumnModel().getColumn(0).setPreferredWidth(100);
        lotsTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        // The lot totals are written once at construction from the worker's fill list; resetTables
        // does not rewrite them.
        lotsModel.setAveragePrice(fillManager.getFillList().getAverage());
        lotsTable.setValueAt(new Integer(fillManager.getFillList().getTotalLots()), 0, 1);

        lotsScrollPane = new JScrollPane(lotsTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        lotsScrollPane.setPreferredSize(new Dimension(200, 50));
        sidePanel.add(lotsScrollPane, BorderLayout.WEST);

        FontManager.install(lotsTable, fontSettings);

        /* Amount of lots allocated per account, succeeding lotsTable*/
        setupSummaryTable();

        FontManager.install(summaryTable, fontSettings);


        // set up post trade allocation panel

        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(sidePanel, BorderLayout.NORTH);

        // The true-average row, with its own lots table and account table, is only built when this
        // user setting is on; otherwise trueAverageAccountsScrollPane stays null.
        if (settings.POST_TRADE_ALLOCATION_TRUE_AVERAGE_ENABLED) {
            trueAveragePanel = new JPanel(new BorderLayout());
            trueAverageLotsTable.setModel(new TrueAverageModel(this, this));
            trueAverageModel = (SummaryTableModel) this.trueAverageLotsTable.getModel();

            trueAverageLotsTable.getColumnModel().getColumn(0).setCellRenderer(new HighlightStringRenderer());

            trueAverageLotsTable.getTableHeader().setResizingAllowed(false);
            trueAverageLotsTable.getTableHeader().setReorderingAllowed(false);
            trueAverageLotsTable.setColumnSelectionAllowed(false);
            trueAverageLotsTable.setCellSelectionEnabled(false);
            trueAverageLotsTable.getColumnModel().getColumn(0).setPreferredWidth(100);
            trueAverageLotsTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            trueAverageModel.setAveragePrice(fillManager.getFillList().getAverage());
            trueAverageLotsTable.setValueAt(new Integer(fillManager.getFillList().getTotalLots()), 0, 1);

            trueAverageLotsScrollPane = new JScrollPane(trueAverageLotsTable,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            trueAverageLotsScrollPane.setPreferredSize(new Dimension(200, 50));
            trueAveragePanel.add(trueAverageLotsScrollPane, BorderLayout.WEST);

            FontManager.install(trueAverageLotsTable, fontSettings);

            // --------------- trueAverageAccountsTable dynamic columns ----------------
            // comparable to summaryTable
            int columns = 15; // default number of account columns
            if (parentWindow.isAllocated()
                    && getAllocation(0).getAllocation() != null
                    && getAllocation(0).getAllocation().accounts != null)
                columns = getAllocation(0).getAllocation().accounts.length;

            AccountColumnModel acfm = new AccountColumnModel(this, this, columns);
            trueAverageAccountsTable.setModel(acfm);
            trueAverageAccountsTable.setCellSelectionEnabled(false);
            trueAverageAccountsTable.setRowSelectionAllowed(false);
            trueAverageAccountsTable.setColumnSelectionAllowed(false);

            trueAverageAccountsTable.getTableHeader().setResizingAllowed(false);
            trueAverageAccountsTable.getTableHeader().setReorderingAllowed(false);

            trueAverageAccountsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            trueAverageAccountsScrollPane = new JScrollPane(trueAverageAccountsTable,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            // With true average enabled, this horizontal scrollbar is the one that drives the
            // other account tables, because the summary pane hides its own.
            trueAverageAccountsScrollPane.getHorizontalScrollBar().addAdjustmentListener(this);
            trueAverageAccountsScrollPane.setPreferredSize(new Dimension(Short.MAX_VALUE, 82));
            trueAveragePanel.add(trueAverageAccountsScrollPane, BorderLayout.CENTER);


            accountsTable.getModel().addTableModelListener(new AllocationChangeListener(this));

            // For new allocations, changes in the true-average account model also reach
            // tableChanged, which only acts on the summary model.
            if (!parentWindow.isAllocated())
                trueAverageAccountsTable.getModel().addTableModelListener(this);

            FontManager.install(trueAverageAccountsTable, fontSettings);

            southPanel.add(trueAveragePanel, BorderLayout.CENTER);
        }
        this.add(southPanel, BorderLayout.SOUTH);

    }

    /**
     * Builds the per-account summary row under the lots table. For an amended first allocation, it
     * also preloads the header cells with the stored accounts.
     */
    private void setupSummaryTable() {
        int numColumns = 15; // default number of account columns
        if (parentWindow.isAllocated() &&
                getAllocation(0).getAllocation() != null &&
                getAllocation(0).getAllocation().accounts != null) {
            numColumns = getAllocation(0).getAllocation().accounts.length;
        }

        summaryTable.setModel(new AllocationTableModel2(this, numColumns));
        summaryTable.setCellSelectionEnabled(false);
        summaryTable.setRowSelectionAllowed(false);
        summaryTable.setColumnSelectionAllowed(false);
        summaryTable.setTableHeader(null);
        summaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The summary pane shows a horizontal scrollbar only when true average is off, and only
        // then does it take part in scroll syncing.
        summaryScrollPane = new JScrollPane(summaryTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                settings.POST_TRADE_ALLOCATION_TRUE_AVERAGE_ENABLED?
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER: ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        if(!settings.POST_TRADE_ALLOCATION_TRUE_AVERAGE_ENABLED)
            summaryScrollPane.getHorizontalScrollBar().addAdjustmentListener(this);
        summaryScrollPane.setPreferredSize(new Dimension(Short.MAX_VALUE, 62));
        sidePanel.add(summaryScrollPane, BorderLayout.CENTER);

        accountsTable.getModel().addTableModelListener(new AllocationChangeListener(this));

        // for new allocations, forward summary changes to the action listeners
        if (!parentWindow.isAllocated())
            summaryTable.getModel().addTableModelListener(this);

        // When amending allocation 0, each header cell i is set to the account found by the stored
        // account name at index i. This needs at least as many header cells as stored accounts.
        if (parentWindow.isAmend()) {

            // set all the account buttons...
            if (allocIndex == 0) {

                for (int i = 0; i < getAllocation(0).getAllocation().accounts.length; i++) {
                    final ContractSelectorPanel tg = accountCells.get(i);
                    String eir = getAllocation(0).getAllocation().accounts[i].accountName;
                    ClearingExchange acc = TraderApp.getInstance().findAccount(eir);
                    tg.setValue(acc);
                }
            }

        }
    }

    /**
     * Returns the order of the first allocation row; every call in this panel passes 0.
     */
    public final OrderNode getAllocation(int n) {
        return allocations[0].getOrder();
    }

    /**
     * Throws AllocationException for a stored account that is not known, which ends the build of
     * the panel.
     */
    private void setupHeaderPanel() throws AllocationException {
        // create the account cell list
        accountCells = new AccountCellList();

        // Only a new first allocation gets editable header cells. Every other case keeps the
        // JTable header and watches its column margins.
        if (!parentWindow.isAllocated() && allocIndex <= 0) {
            // create an account header cell per column
            final JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

            // turn off default headers
            accountsTable.setTableHeader(null);

            // Each column gets a 150 by 17 account selector. Focus events from the selector are
            // re-fired by this panel, and a ColumnWidthSyncListener ties the selector to column i.
            for (int i = 0; i < accountsTable.getColumnModel().getColumnCount(); i++) {
                ContractSelectorPanel tg = new ContractSelectorPanel(new JButton(), new JTextField(""), new JTextField("0"), true);
                tg.setPreferredSize(new Dimension(150, 17));
                accountCells.add(tg);
                headerPanel.getInsets(new Insets(0, 0, 0, 0));
                headerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
                headerPanel.add(tg);
                tg.addEditorFocusListener(this);
                tg.addComponentListener(new ColumnWidthSyncListener(this, tg, i));

            }

            headerScrollPane = new JScrollPane(headerPanel,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        } else {
            accountsTable.getTableHeader().setReorderingAllowed(false);
            accountsTable.getColumnModel().addColumnModelListener(this);

            // A stored allocation labels each column with the code of its stored account; an
            // unknown account name stops construction with an AllocationException.
            if (parentWindow.isAllocated()) {
                for (int n = 0; n < getAllocation(0).getAllocation().accounts.length; n++) {
                    String eir = getAllocation(0).getAllocation().accounts[n].accountName;
                    ClearingExchange acc = TraderApp.getInstance().findAccount(eir);

                    if (acc == null)
                        throw new AllocationException("Missing Account for Post Trade Allocation: " + eir);

                    accountsTable.getColumnModel().getColumn(n).setHeaderValue(acc.getCode());
                    accountsTable.getColumnModel().getColumn(n).setPreferredWidth(150);
                }
            } else {
                for (int n = 0; n < accountsTable.getColumnCount(); n++) {
                    accountsTable.getColumnModel().getColumn(n).setPreferredWidth(150);
                }
            }

            // In this branch the summary table itself scrolls in the header pane above the
            // accounts grid, so adjustmentValueChanged keeps its position in step.
            headerScrollPane = new JScrollPane(summaryTable,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            headerScrollPane.getInsets(new Insets(0, 0, 0, 0));
            headerScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        }
        accountsPanel.add(headerScrollPane, BorderLayout.NORTH);

        //if first allocation
        if (allocIndex == 0) {
            accountCells.addListener(this);
        }
    }


    /**
     * Returns true only when the profile has accounts, the allocation has at least one lot per
     * account, and the map holds exactly as many entries as the profile has accounts. Otherwise it
     * shows an error dialog over the component and returns false. For example, 3 lots against a
     * 4-account profile fail with "not enough lots".
     */
    public final boolean canApplyProfile(final AllocProfile profile, final Map map, final Component component) {
        boolean flag = false;
        final int totalLots = fillManager.getFillList().getTotalLots();
        final KeyValuePair[] array = profile.getAccounts();
        if (array != null && array.length != 0) {

            if (totalLots < array.length) {
                JOptionPane.showMessageDialog(component, "Unable to apply profile, not enough lots", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                boolean b = true;
                if (map.size() != profile.getAccounts().length) {
                    b = false;
                }
                if (!b) {
                    JOptionPane.showMessageDialog(component, "The profile contains accounts that are not valid for the current trader", "Error", JOptionPane.ERROR_MESSAGE);
                }
                flag = b;
            }
        } else {
            JOptionPane.showMessageDialog(component, "This profile contains no accounts", "Error", JOptionPane.ERROR_MESSAGE);
        }
        return flag;
    }

    /**
     * Fills the account cells from a profile, for a new first allocation only; in any other case
     * it does nothing. Profile values are parts of 10000, so 2500 means 25%. Each share is
     * computed exactly and truncated to whole lots. Leftover lots then go first to accounts that
     * got zero, and after that one each by fractional remainder. Zero-lot accounts left over once
     * the lots run out get no cell. Callers are expected to check canApplyProfile first.
     */
    public final void applyProfile(final AllocProfile allocProfile, final Map map, final Component component) {
        if (!parentWindow.isAllocated() && allocIndex == 0) {
            final int totalLots;
            int lotsLeft = totalLots = fillManager.getFillList().getTotalLots();
            final KeyValuePair[] accounts = allocProfile.getAccounts();
            final KeyValuePair[] sortedAccounts = accounts.clone();
            boolean lotsRoundedOff = false;
            Arrays.sort(sortedAccounts, new ValueComparator());
            final HashMap lotsByAccount = new HashMap();
            final ArrayList remainders = new ArrayList();
            // Example with 10 lots and values 3334, 3333 and 3333: the exact shares are 3.334,
            // 3.333 and 3.333. Rounding with MathContext.UNLIMITED keeps every digit, so intValue
            // truncates each to 3, leaving lotsLeft at 1 and remainders 0.334, 0.333 and 0.333.
            for (int oneHundredPercent = (int) Math.pow(10.0, 4.0), i = 0; i < sortedAccounts.length; ++i) {
                final BigDecimal exactLots = new BigDecimal((int) sortedAccounts[i].getValue()).divide(new BigDecimal(oneHundredPercent)).multiply(new BigDecimal(totalLots));
                final int roundedLots = exactLots.round(MathContext.UNLIMITED).intValue();
                lotsLeft -= roundedLots;
                lotsByAccount.put(sortedAccounts[i].getKey(), roundedLots);
                remainders.add(new KeyValuePair(sortedAccounts[i].getKey(), exactLots.doubleValue() - roundedLots));
            }
            if (lotsLeft > 0) {
                lotsRoundedOff = true;
                // Walks the sorted accounts from the end. Each zero-lot account receives one lot
                // while lots remain, and is dropped from the map once they have run out.
                for (int j = sortedAccounts.length - 1; j >= 0; --j) {
                    final Object accountKey = sortedAccounts[j].getKey();
                    int accountLots;
                    if ((accountLots = (int) lotsByAccount.get(accountKey)) == 0) {
                        if (lotsLeft > 0) {
                            ++accountLots;
                            lotsByAccount.put(accountKey, accountLots);
                            --lotsLeft;
                        } else {
                            lotsByAccount.remove(accountKey);
                        }
                    }
                }
                // Remaining lots go one per account, starting from the entry that ValueComparator
                // sorts last among the remainders. In the example, the single spare lot lifts one
                // account from 3 to 4, for 10 in total.
                if (lotsLeft > 0) {
                    final KeyValuePair[] byRemainder;
                    Arrays.sort(byRemainder = (KeyValuePair[]) remainders.toArray(new KeyValuePair[remainders.size()]), new ValueComparator());
                    int remainderIndex = remainders.size() - 1;
                    while (lotsLeft > 0 && remainderIndex >= 0) {
                        final Object accountKey = byRemainder[remainderIndex].getKey();
                        lotsByAccount.put(accountKey, (Integer) lotsByAccount.get(accountKey) + 1);
                        --lotsLeft;
                        --remainderIndex;
                    }
                }
            }
            // Cells are filled in the profile's own order, not the sorted order, using consecutive
            // cell indexes, so dropped accounts leave no gaps.
            int cellIndex = 0;
            for (int k = 0; k < accounts.length; ++k) {
                final Object accountKey = accounts[k].getKey();
                final Integer accountLots = (Integer) lotsByAccount.get(accountKey);
                if (accountLots != null) {
                    final ContractSelectorPanel contractSelectorPanel = accountCells.get(cellIndex++);
                    contractSelectorPanel.setValue((ClearingExchange) map.get(accountKey));
                    contractSelectorPanel.textField.setText(String.valueOf(accountLots));
                }
            }
            // The warning appears whenever truncation left any lots to hand out, even if the
            // redistribution then placed all of them.
            if (lotsRoundedOff) {
                JOptionPane.showMessageDialog(component, "The profile percentages could not be exactly applied", "Warning", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Reloads the fill rows and the summary values, and rebuilds the account columns to match the
     * summary table's column count. When b is true, it also clears every header cell to no account
     * and "0" lots. Both panes are scrolled back to the left edge.
     */
    public final void resetTables(final boolean b) {
        ((AllocationTableModel) allocTable.getModel()).loadRows();
        ((AllocationTableModel2) summaryTable.getModel()).initValues();
        ((AllocationEditModel) accountsTable.getModel()).initColumns(summaryTable.getColumnCount());
        if (b) {
            for (int i = 0; i < accountCells.size(); ++i) {
                final ContractSelectorPanel contractSelectorPanel = accountCells.get(i);
                contractSelectorPanel.setValue(null);
                contractSelectorPanel.textField.setText("0");
            }
        }
        this.summaryScrollPane.getHorizontalScrollBar().setValue(0);
        this.accountsScrollPane.getHorizontalScrollBar().setValue(0);
    }

    /**
     * ActionEvents go to the listeners added through addActionListener. FocusEvents go to this
     * component's own focus listeners, always as focusLost, so focusGained is also delivered as
     * focusLost.
     */
    private void fireEvent(final AWTEvent awtEvent) {
        if (awtEvent instanceof ActionEvent) {
            for (int i = 0; i < actionListeners.size(); ++i) {
                ((ActionListener) actionListeners.get(i)).actionPerformed((ActionEvent) awtEvent);
            }
        } else if (awtEvent instanceof FocusEvent) {
            final FocusListener[] focusListeners = this.getFocusListeners();
            for (int j = 0; j < focusListeners.length; ++j) {
                focusListeners[j].focusLost((FocusEvent) awtEvent);
            }
        }
    }

    public final void addActionListener(final ActionListener actionListener) {
        actionListeners.add(actionListener);
    }

    public final void focusGained(final FocusEvent focusEvent) {
        this.fireEvent(focusEvent);
    }

    public final void focusLost(final FocusEvent focusEvent) {
        this.fireEvent(focusEvent);
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
        this.fireEvent(actionEvent);
    }

    /**
     * Only one horizontal scrollbar is listened to: the summary pane's when true average is off,
     * and the true-average pane's when it is on. That bar pushes its value to the other account
     * views. The accounts grid's vertical bar also drives allocTable so fill rows stay aligned.
     */
    public final void adjustmentValueChanged(final AdjustmentEvent adjustmentEvent) {
        final JScrollBar scrollBar = (JScrollBar) adjustmentEvent.getSource();
        final JScrollPane scrollPane;
        if ((scrollPane = (JScrollPane) ((JScrollBar) adjustmentEvent.getSource()).getParent()).equals(accountsScrollPane) && scrollBar.equals(accountsScrollPane.getVerticalScrollBar())) {
            allocScrollPane.getVerticalScrollBar().setValue(adjustmentEvent.getValue());
        }
        if (scrollPane.equals(summaryScrollPane) && scrollBar.equals(summaryScrollPane.getHorizontalScrollBar())) {
            this.accountsScrollPane.getHorizontalScrollBar().setValue(adjustmentEvent.getValue());
            if (this.trueAverageAccountsScrollPane != null)
                this.trueAverageAccountsScrollPane.getHorizontalScrollBar().setValue(adjustmentEvent.getValue());
            this.headerScrollPane.getHorizontalScrollBar().setValue(adjustmentEvent.getValue());
        }
        // When true average is off, this pane is null and equals returns false, so the block is
        // skipped.
        if (scrollPane.equals(trueAverageAccountsScrollPane) && scrollBar.equals(trueAverageAccountsScrollPane.getHorizontalScrollBar())) {
            this.accountsScrollPane.getHorizontalScrollBar().setValue(adjustmentEvent.getValue());
            this.summaryScrollPane.getHorizontalScrollBar().setValue(adjustmentEvent.getValue());
            this.headerScrollPane.getHorizontalScrollBar().setValue(adjustmentEvent.getValue());
        }
    }

    /**
     * Only changes to the summary model are turned into an "ALLOCATION_SUMMARY_UPDATED" action
     * event for the registered listeners.
     */
    public final void tableChanged(final TableModelEvent tableModelEvent) {

        final Object source = tableModelEvent.getSource();
        if (source == summaryTable.getModel()) {
            actionPerformed(new ActionEvent(this, 0, "ALLOCATION_SUMMARY_UPDATED"));
        }
    }

    public final JTable getSummaryTable() {
        return summaryTable;
    }

    public final JTable getTrueAverageAccountsTable() {
        return trueAverageAccountsTable;
    }

    public final AllocationTableModel2 getSummaryModel() {
        return (AllocationTableModel2) summaryTable.getModel();
    }

    public final JTable getAccountsTable() {
        return accountsTable;
    }

    public final AllocationEditModel getAccountsModel() {
        return (AllocationEditModel) accountsTable.getModel();
    }

    public final JTable getLotsTable() {
        return lotsTable;
    }

    public final SummaryTableModel getLotsModel() {
        return (SummaryTableModel) lotsTable.getModel();
    }

    public final JTable getAllocTable() {
        return allocTable;
    }

    public final AllocationTableModel getAllocModel() {
        return (AllocationTableModel) allocTable.getModel();
    }

    public final int getAllocIndex() {
        return allocIndex;
    }

    public final AllocationBase getFillManager() {
        return fillManager;
    }

    public final AllocationViewer getParentWindow() {
        return parentWindow;
    }

    public final AccountCellList getAccountCells() {
        return accountCells;
    }

    public final FillView[] getFills() {
        return fills;
    }

    public final void columnAdded(final TableColumnModelEvent tableColumnModelEvent) {
    }

    /**
     * Registered only on the accounts grid's column model, when it keeps its normal header. It
     * copies each column's preferred width, by index, to the summary and true-average tables. A
     * table is skipped unless its auto-resize mode is off, which leaves out the default
     * true-average table while the setting is off. The targets must not have more columns than the
     * source.
     */
    public final void columnMarginChanged(final ChangeEvent changeEvent) {
        final TableColumnModel tableColumnModel = (TableColumnModel) changeEvent.getSource();
        final int[] preferredWidths = new int[tableColumnModel.getColumnCount()];
        for (int i = 0; i < tableColumnModel.getColumnCount(); ++i) {
            preferredWidths[i] = tableColumnModel.getColumn(i).getPreferredWidth();
        }
        final JTable[] targetTables = new JTable[]{summaryTable, trueAverageAccountsTable};
        for (int j = 0; j < 2; ++j) {
            final JTable table;
            if ((table = targetTables[j]).getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                final TableColumnModel columnModel;
                if ((columnModel = table.getColumnModel()) != tableColumnModel) {
                    for (int k = 0; k < columnModel.getColumnCount(); ++k) {
                        final TableColumn column;
                        (column = columnModel.getColumn(k)).setPreferredWidth(preferredWidths[k]);
                    }
                }
            }
        }
    }

    public final void columnMoved(final TableColumnModelEvent tableColumnModelEvent) {
    }

    public final void columnRemoved(final TableColumnModelEvent tableColumnModelEvent) {
    }

    public final void columnSelectionChanged(final ListSelectionEvent listSelectionEvent) {
    }

    public final Contract getContractInfoValue() {
        return contractInfo;
    }

}
